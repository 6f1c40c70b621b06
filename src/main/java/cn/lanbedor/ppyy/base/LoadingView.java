/*
 * Shows the loading screen: start loads the loadingbg drawable under key bg, marks the game as
 * started, and places that image at 0,0 with two customer-service text sprites in one colour.
 */
package cn.lanbedor.ppyy.base;

import android.content.Context;
import android.graphics.Color;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.sprite.TextSprite;

import java.util.HashMap;

public class LoadingView extends SpriteView {
    String TAG=LoadingView.class.getSimpleName();

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public void start() {
        super.start();
        HashMap<String,Integer>ressid=new HashMap<>();
        ressid.put("bg", R.drawable.loadingbg);
        loadSingleImagesFromIds(ressid,true,false);
        startWhenBitmapsReady();
        // Lets the view take focus on touch so key events reach it.
        setFocusableInTouchMode(true);
    }

    private void startWhenBitmapsReady() {
        status= STATUS_GAME_STARTED;
        addSprite("bg", 0, 0, false);
        TextSprite textSprite = addTextSprite("客服QQ: 123456789", 3, 40, 620, false, 20, 500);
        textSprite.fontColor = Color.parseColor("#260d0d");
        textSprite = addTextSprite("客服电话: 021-12345678", 4, 40, 680, false, 20, 500);
        textSprite.fontColor = Color.parseColor("#260d0d");
    }
}
