/*
 * Builds the purchase panel in code and shows it from the constructor by adding itself to the
 * given parent; close removes it again. Type 1 shows the stored price, refreshes it when
 * ServerDataInterfaceUtil.getPrice answers, and starts an AliManager order for COURSE_LID at the
 * stored price. Any other type shows the bought flag and refreshes it after get601BuyInfo answers.
 * The context must be a MainActivity: the constructor turns its map touch off and close turns it
 * back on.
 */
package cn.lanbedor.ppyy.alipay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.util.ServerDataInterfaceUtil;
import cn.lanbedor.ppyy.util.SharedDataUtil;

/**
 * A panel over the map. Type 1 sells the course (lid 601) through AliManager; type 2 restores the
 * purchase from the shop server's buy record. The map takes no touches while it is open.
 */
public class CzPurchaseView extends RelativeLayout {

    /**
     * Sent both to the price request and to AliManager, so the shown price and the order concern
     * the same item.
     */
    public static final String COURSE_LID = "601";

    /**
     * Kept so that close removes this view from the same group it was added to.
     */
    private ViewGroup parent;
    /**
     * Shared by showPrice and showBuyState, which rewrite it whenever the stored values may have
     * changed.
     */
    private TextView message;

    public CzPurchaseView(Context context, ViewGroup parent, int type) {
        super(context);
        this.parent = parent;
        // Half-transparent black over the whole parent; because the view is clickable, it consumes
        // taps so they do not reach the views below.
        setBackgroundColor(0x99000000);
        setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(40, 30, 40, 30);
        LayoutParams panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        panelParams.addRule(CENTER_IN_PARENT);
        addView(panel, panelParams);

        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(24);
        panel.addView(title);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(20);
        message.setPadding(0, 20, 0, 20);
        panel.addView(message);

        // Read once when the panel opens; the order and both server requests use this value even
        // if the stored session changes later.
        final String session = SharedDataUtil.getSession(context);
        if (type == 1) {
            title.setText("订购全部课程");
            // Shows the last stored price at once, so the panel is not blank while the request
            // runs.
            showPrice();
            Button buy = addButton(panel, "购买");
            buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price is read again at click time, so the order uses the refreshed value
                    // rather than the one stored when the panel opened.
                    new AliManager(getContext(), session, COURSE_LID, "拼拼英语全部课程",
                            "解锁全部学习关卡和字母视频", CzPurchaseView.this)
                            .executeOrder(SharedDataUtil.getString(getContext(), "latest_price"));
                }
            });
            // The handler ignores the message's contents and only re-reads latest_price from the
            // preferences.
            ServerDataInterfaceUtil.getPrice(session, COURSE_LID, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    showPrice();
                }
            }, context);
        } else {
            title.setText("恢复购买");
            // Shows the stored flag at once, before the server answers.
            showBuyState();
            // As with the price, the handler ignores the message and re-reads the stored flag
            // through get56buy.
            ServerDataInterfaceUtil.get601BuyInfo(session, context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    showBuyState();
                }
            });
        }
        addButton(panel, "关闭").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Adding the view to the parent here means constructing it is enough to show it; the
        // caller must not add it again.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((MainActivity) context).setMapTouch(false);
    }

    private Button addButton(LinearLayout panel, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        panel.addView(button);
        return button;
    }

    private void showPrice() {
        message.setText("价格: ￥" + SharedDataUtil.getString(getContext(), "latest_price"));
    }

    private void showBuyState() {
        // Reflects only the stored flag, so it shows whatever the last price or buy-info answer
        // left in the preferences.
        message.setText(SharedDataUtil.get56buy(getContext()) ? "已购买全部课程" : "尚未购买课程");
    }

    /**
     * Undoes both steps of the constructor, removing the view and handing touches back to the map;
     * the cast needs the context to still be a MainActivity.
     */
    private void close() {
        parent.removeView(this);
        ((MainActivity) getContext()).setMapTouch(true);
    }
}
