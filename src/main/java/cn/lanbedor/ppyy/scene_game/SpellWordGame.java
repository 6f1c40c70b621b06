/*
 * Runs a spelling round of five words: each word shows a picture, a row of empty frames, and its
 * letters as scrambled tiles that the player drags into the frames. Starting sets the started
 * status, builds the HUD and picks five distinct words, then addQuestion builds the first word's
 * sprites into queSprites and the parallel lists that the touch handler reads. A tile dropped on
 * an unfilled frame for the same letter snaps there and calls answerCorrect. answerCorrect praises
 * a partial fill or, once every frame is filled, scores the word, plays its spelling and sets up
 * the next question. After the fifth word the board is cleared and a star rating from the score is
 * shown; each delayed Handler callback first checks that the game is still started.
 */
package cn.lanbedor.ppyy.scene_game;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.ReplayMediaPlayer;
import cn.lanbedor.ppyy.base.action.Action;
import cn.lanbedor.ppyy.base.action.AlphaTo;
import cn.lanbedor.ppyy.base.action.MoveTo;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SpellWordGame extends WordGame {

    /**
     * Tags let sprites be found or removed by id; the lit stars in answerCorrect are added under
     * the same star tags as the unlit ones.
     */
    private int HOME_TAG=10;
    private int SOUND_TAG=11;
    private int TIP_TAG=12;
    private int STAR_1=31;
    private int STAR_2=32;
    private int STAR_3=33;
    private int PROGRESS_TAG=20;
    private int C_TAG_1=41;
    /**
     * Hint letters take tags T_TAG_1+i and scrambled tiles O_TAG_1+i, where i is the letter's
     * position; a held tile's tag is raised by 20 and lowered again on release.
     */
    private int T_TAG_1=51;
    private int O_TAG_1=61;

    private int RIGHT_ANIM=100;



    /**
     * 1-based position in the round, running 1..5; every read of the current word goes through
     * wordIndexes[current_word_no-1].
     */
    private int current_word_no;
    private Sprite progressSp;

    /**
     * Rows of WordGameConstant.WordGameRes chosen for the round; -1 marks an unfilled slot, which
     * no row index equals, so the duplicate check in startGame passes over it.
     */
    private int[] wordIndexes={-1,-1,-1,-1,-1};
    /**
     * Stays true only while the player neither shows the hint nor drops a tile onto a wrong frame;
     * it decides whether the finished word adds to score.
     */
    private boolean isCorrect=true;
    /**
     * Count of words spelled without a mistake, 0..5, which drives the progress bar and the stars.
     */
    private int score=0;

    /**
     * disorderWord and disorderSprites are parallel: entry i is the letter and the tile in
     * scrambled slot i, and dragIndex points into both.
     */
    ArrayList<String> disorderWord=new ArrayList<String>();
    ArrayList<Sprite> disorderSprites=new ArrayList<Sprite>();
    /**
     * orderSprites and orderHit are parallel, one entry per letter in spelling order; orderHit[i]
     * turns true when a matching tile is snapped onto frame i.
     */
    ArrayList<Sprite> orderSprites=new ArrayList<Sprite>();
    ArrayList<Boolean> orderHit=new ArrayList<Boolean>();
    Sprite dragSp=null;

    /**
     * dragOffxPt is tile position minus touch position, both in design coordinates (screen divided
     * by the Global scale rates), so the tile keeps its grip point while moving; dragSpOriginPt is
     * where it returns on a miss.
     */
    PointF dragOffxPt,dragSpOriginPt;
    int dragIndex=-1;

    /**
     * soundPath1 plays when a word appears and on the sound button; soundPath2 plays once the word
     * is fully spelled.
     */
    String soundPath1,soundPath2;

    public SpellWordGame(Context context) {
        super(context);
    }

    /**
     * Empties the round's lists before the base class releases the rest.
     */
    public void destroy() {

        if(disorderWord != null){
            disorderWord.clear();
        }

        if(disorderSprites != null){
            disorderSprites.clear();
        }

        if(orderSprites != null){
            orderSprites.clear();
        }

        if(orderHit != null){
            orderHit.clear();
        }

        super.destroy();
    }

    public void start(int mission,ArrayList<HashMap<String, ClipEntity>> clipArr) {
        super.start(mission,clipArr);
        // addQuestion returns early unless the game is started, so status is set before the first
        // question is built.
        this.status=STATUS_GAME_STARTED;


        startWhenBitmapsReady();

        setFocusableInTouchMode(true);
    }

    /**
     * Passes the star_ prefix and a count of ten frames to pushClipResToAnimation, then adds two
     * background sprites at the origin before startGame builds the playing field.
     */
    private void startWhenBitmapsReady() {

        String pngPre="star_";
        int framesCount=10;
        pushClipResToAnimation(pngPre,framesCount);
        addSprite("sp_db",0f,0f, false);
        addSprite("t_db",0f,0f,false);
        startGame();
    }


    protected void startGame() {
        addClipSprite("home.png", HOME_TAG, 73f, 53f, true);
        addClipSprite("s_dp.png", TIP_TAG, 936f, 173f, true);
        addClipSprite("lb.png", SOUND_TAG, 73, 173, true);

        addClipSprite("sliderTrack.png", 856, 53, true);
        progressSp=addClipSprite("sliderProgress.png",PROGRESS_TAG, 856, 53, true);

        addClipSprite("pro_start1.png",STAR_1, 756, 53, true);
        addClipSprite("pro_start1.png",STAR_2, 856, 53, true);
        addClipSprite("pro_start1.png",STAR_3, 956, 53, true);
        // The bar starts empty; answerCorrect widens it by a fifth for each scored word.
        progressSp.setDisplayPercentWidth(0);

        // Resetting these lets the round be built again from a clean state.
        wordIndexes=new int[]{-1,-1,-1,-1,-1};
        gamefinish=false;
        score=0;

        Log.i(TAG, "start mission:" + missionNo);

        // pick five distinct words for this round
        int awordIndex=-1;
        // Draws rows from getWord until one differs from every slot already taken; with all slots
        // at -1, the first draw is always accepted.
        for(int wordNo=0;wordNo<5;wordNo++){
            boolean found=false;

            while(!found) {
                awordIndex = getWord();
                found = true;
                for(int k=0;k<5;k++){
                    if (awordIndex == wordIndexes[k]){
                        found=false;
                        break;
                    }
                }
            }
            wordIndexes[wordNo]=awordIndex;
            Log.i(TAG,"wordindex["+ wordNo+"] = "+awordIndex);
        }

        current_word_no=1;
        addQuestion();
    }

    /**
     * Picks a random row of WordGameRes whose column 0 names one of two lessons tied to missionNo;
     * r is 0 or 1, so the lesson is a base or the one after it. Example: missionNo 5 gives 5%4==1
     * and base (5-1)/2+1 = 3, so lesson 3 or 4; missionNo 2 gives base (2-1)/2 = 0, so lesson 0 or
     * 1. If no row matches, row 1 is returned.
     */
    private int getWord(){

        int wordIndex=1;
        ArrayList<Integer> lessonWordIndexes=new ArrayList<Integer>();

        int r=(int)(Math.random()*10000) % 2;
        int word_lesson;
        if(missionNo%4==1){
            word_lesson=r+((missionNo-1)/2)+1;
        }else{
            word_lesson=r+((missionNo-1)/2);
        }

        Log.i(TAG,"word lesson from "+word_lesson);
        // Column 0 holds the lesson as text, so the number is compared as a string.
        for(int index=0;index< WordGameConstant.WordGameRes.length;index++){
            String w=WordGameConstant.WordGameRes[index][0];
            if(w.equals(""+word_lesson)){
                lessonWordIndexes.add(index);
            }
        }

        if(lessonWordIndexes.size()>0){
            wordIndex=lessonWordIndexes.get((int)(Math.random() * 10000) % lessonWordIndexes.size());
        }else{
            Log.i(TAG,"err lessonWordIndexes");
        }

        return wordIndex;
    }

    /**
     * Removes every sprite in queSprites and empties the question lists. With withAction the
     * sprites first fade from full to zero alpha over 100, and removal waits 150 ms; that delayed
     * part is skipped once the game is no longer started.
     */
    private void clearQuestion(boolean withAction){

        if(!withAction) {
            if (queSprites.size() > 0) {
                for (Sprite s : queSprites) {
                    removeSprite(s);
                }
            }
            // These lists must be emptied because addQuestion appends to them; stale entries would
            // shift every index the touch handler uses.
            queSprites.clear();
            disorderWord.clear();
            disorderSprites.clear();
            orderSprites.clear();
            orderHit.clear();
        }else {
            Action action;
            if (queSprites.size() > 0) {
                for (Sprite s : queSprites) {
                    action = AlphaTo.actionWithDuration(s, 100, 1.0f, 0.0f);
                    actionManager.addAction(action);
                }
            }

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (status != STATUS_GAME_STARTED)
                        return;

                    if (queSprites.size() > 0) {
                        for (Sprite s : queSprites) {
                            removeSprite(s);
                        }
                    }
                    queSprites.clear();
                    disorderWord.clear();
                    disorderSprites.clear();
                    orderSprites.clear();
                    orderHit.clear();
                }
            }, 150);
        }
    }

    /**
     * Builds the current word's sprites and fills the lists; every sprite goes into queSprites so
     * clearQuestion can take the whole question away at once.
     */
    private void addQuestion(){

        if(this.status!= STATUS_GAME_STARTED)
            return;
        isCorrect=true;

        String word=WordGameConstant.WordGameRes[wordIndexes[current_word_no-1]][1];
        Sprite sprite;
        ArrayList<Sprite> offsetSp=new ArrayList<Sprite>();


        sprite=addClipSprite("s_kuang.png", 512f, 275f, true);
        queSprites.add(sprite);

        // Sprite and sound names are numbered from 1, so the number is the row index plus one.
        int wordno=wordIndexes[current_word_no-1]+1;
        sprite=addClipSprite("sp_"+wordno+".png", 512f, 275f, true);
        queSprites.add(sprite);

        float totalWidth=0;
        // Frames are first laid left to right from x 0, each advancing by its width plus 7, to
        // learn the row's total width.
        for (int i=0;i<word.length();i++){

            sprite=addClipSprite("xk.png", totalWidth, 478f, true);
            float width=sprite.getSrcWidth()+7f;
            totalWidth+=width;

            queSprites.add(sprite);
            orderSprites.add(sprite);
            orderHit.add(false);
            offsetSp.add(sprite);
        }

        // center the row of letter frames horizontally
        float offx=(1024-totalWidth)*0.5f+47f+3.5f;

        Sprite charSprite;
        // Shifts every frame by offx. Example: four frames with source width 94 total 4*(94+7) =
        // 404, so offx = (1024-404)*0.5+47+3.5 = 360.5, moving the first frame from 0 to 360.5 and
        // the last from 303 to 663.5.
        for(int i=0;i<offsetSp.size();i++){
            charSprite=offsetSp.get(i);
            charSprite.setX(charSprite.getX()+offx);
        }


        // Hint letters sit exactly on the frames in spelling order and start invisible; the tip
        // button toggles their alpha. O, T, X and Y map to their own image names, other letters to
        // lower case.
        for(int i=0;i<word.length();i++){
            String character=word.substring(i,i+1);
            if (character.equals("O")) {
                character = "o2";
            }else if(character.equals("T")){
                character="t2";
            } else if(character.equals("X")){
                character="x";
            }else if(character.equals("Y")){
                character="y2";
            }else{
                character=character.toLowerCase();
            }
            charSprite=addClipSprite("s1_"+character+".png", T_TAG_1+i, 0, 478, true);
            charSprite.setX(offsetSp.get(i).getX());
            charSprite.alpha=0;
            queSprites.add(charSprite);
        }

        // Tile i carries word letter order[i] but is placed under frame i, so tiles and frames
        // share x positions while the letters are shuffled.
        int[] order=AppUtils.getSequence(offsetSp.size());
        for(int i=0;i<word.length();i++){
            String character=word.substring(order[i],order[i]+1);
            disorderWord.add(character);
        }

        Log.i(TAG,disorderWord.toString());
        for(int i=0;i<disorderWord.size();i++){
            String character=disorderWord.get(i);
            // This mapping differs from the hint one only for X, whose tile image is x2.
            if (character.equals("O")) {
                character = "o2";
            }else if(character.equals("T")){
                character="t2";
            } else if(character.equals("X")){
                character="x2";
            }else if(character.equals("Y")){
                character="y2";
            }else{
                character=character.toLowerCase();
            }
            charSprite=addClipSprite("s_"+character+".png", O_TAG_1+i, 0, 650, true);
            charSprite.setX(offsetSp.get(i).getX());

            queSprites.add(charSprite);
            disorderSprites.add(charSprite);
        }

        // Both sound tables are indexed by the 0-based row number.
        soundPath1 = WordGameConstant.lookWordGameWordSound[wordno - 1];
        soundPath2 = WordGameConstant.spellGame[wordno - 1];

        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/" + soundPath1);
    }

    @Override
    public boolean onSingleClick(float x, float y) {

        // The base class sees every click first; the game's own buttons act only while started and
        // unfinished.
        super.onSingleClick(x,y);
        if (status != STATUS_GAME_STARTED)
            return false;

        if(gamefinish)
            return true;

        if(isClickItemByTag(HOME_TAG,new PointF(x,y))){
            ((WordGameActivity)context).gotoMainActivity();
        }else if(isClickItemByTag(SOUND_TAG, new PointF(x, y))){
            longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/" + soundPath1);
        }else if(isClickItemByTag(TIP_TAG, new PointF(x, y))){

            String word=WordGameConstant.WordGameRes[wordIndexes[current_word_no-1]][1];
            Sprite sprite;
            // The first hint letter's alpha tells whether hints are showing; all of them are then
            // set to the same value.
            sprite=getSpriteByTag(T_TAG_1);
            if(sprite==null)
                return true;

            // toggle the hint letters; showing them forfeits the point
            float alpha;
            if(sprite.alpha>0){
                alpha=0;
            }else{
                alpha=1;
                // Hiding the hints again does not restore isCorrect.
                isCorrect=false;
            }

            for(int i=0;i<word.length();i++){
                sprite=getSpriteByTag(T_TAG_1+i);
                if(sprite!=null)
                    sprite.alpha=alpha;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While isClickable is false, between a finished word and the next question, every touch
        // is refused.
        if (!isClickable) {
            return false;
        }

        int touchType = resolveTouchType(event);

        if (status == STATUS_GAME_STARTED) {

            // The dragged tile follows the finger in design coordinates, offset by the grip
            // distance.
            if (touchType == TOUCH_MOVE){
                if(dragSp!=null){
                    dragSp.setX(touchX / Global.g_sx_rate + dragOffxPt.x);
                    dragSp.setY(touchY / Global.g_sy_rate + dragOffxPt.y);
                }
            }else if (event.getAction() == MotionEvent.ACTION_UP) {

                if(dragSp!=null){
                    boolean hit;
                    PointF lanbedorAnimPt = null;

                    String orderWord = WordGameConstant.WordGameRes[wordIndexes[current_word_no - 1]][1];
                    String dragChar = disorderWord.get(dragIndex);
                    ArrayList<Integer> charIndexs = new ArrayList<Integer>();

                    // A letter may occur more than once, so every position holding the dragged
                    // letter is a candidate; for BOOK, an O tile may fill frame 1 or 2.
                    for (int i = 0; i < orderWord.length(); i++) {
                        String char1 = orderWord.substring(i, i + 1);
                        if (char1.equals(dragChar)) {
                            charIndexs.add(i);
                        }
                    }

                   hit=false;
                   // The tile fills the first unfilled candidate frame it overlaps and is snapped
                   // to that frame's exact position, which onFilledFrame later relies on to keep
                   // it from being picked up again.
                   for (int i = 0; i < charIndexs.size(); i++) {
                       int cIndex = charIndexs.get(i);
                       boolean hited = orderHit.get(cIndex);
                       if (!hited) {
                           Sprite sp = orderSprites.get(cIndex);
                           if (dragSp.isIntersectRectF(sp.getCollideRectF())) {
                               orderHit.set(cIndex, true);
                               hit = true;
                               dragSp.setX(sp.getX());
                               dragSp.setY(sp.getY());

                               lanbedorAnimPt = new PointF(sp.getX(), sp.getY());
                               break;
                           }
                       }
                   }

                   // A miss animates the tile back to where it was picked up. Only a drop
                   // overlapping some frame, tested through the hint letters that share the
                   // frames' places, counts as a mistake and plays the wrong sound; a drop
                   // elsewhere costs nothing.
                   if(!hit){
                       Action ac= MoveTo.actionWithDuration(dragSp,200,dragSpOriginPt);
                       actionManager.addAction(ac,1);

                       boolean inFrame=false;
                       for (int i = 0; i < orderWord.length(); i++) {
                            Sprite sp=getSpriteByTag(T_TAG_1+i);
                            if (dragSp.isIntersectRectF(sp.getCollideRectF())) {
                                isCorrect=false;
                                inFrame=true;
                                break;
                            }
                       }

                       if(inFrame)
                           longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/wrong.mp3");
                   }

                    // Undoes the +20 given on press, putting the tile back among the others in
                    // drawing order.
                    dragSp.setTag(dragSp.getTag()-20);
                    updateSpritesZOrder();

                    if(hit){
                        // The snapped frame's position is where the praise animation will appear.
                        answerCorrect(lanbedorAnimPt.x,lanbedorAnimPt.y);
                    }
                }

               // The drag ends on every release, hit or not.
               dragSp=null;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if(gamefinish)
                    return true;

                // The first tile under the finger that is not sitting on a filled frame is picked
                // up; placed tiles stay put.
                for(int i=0;i<disorderSprites.size();i++){
                    Sprite sp=disorderSprites.get(i);
                    if (sp.isContainsPoint(new PointF(touchX, touchY)) && !onFilledFrame(sp)) {

                        Log.i(TAG, "isTouch in Tag" + sp.getTag());

                        dragOffxPt = new PointF(sp.getX() - touchX / Global.g_sx_rate, sp.getY() - touchY / Global.g_sy_rate);
                        dragSp = sp;
                        // raise the dragged letter above the others while it is held
                        dragSp.setTag(dragSp.getTag()+20);
                        updateSpritesZOrder();

                        dragIndex = i;
                        dragSpOriginPt = new PointF(sp.getX(), sp.getY());
                        break;
                    }
                }
            }
        }else if(status==STATUS_GAME_PAUSED){
            // Paused or over, touches only redraw, and only once a single click has been recorded.
            if(lastSingleClickTime>0)
                postInvalidate();
        }else if(status==STATUS_GAME_OVER){

            if(lastSingleClickTime>0)
                postInvalidate();
        }

        return true;
    }

    // A tile that filled a frame lies on it, and stays there.
    private boolean onFilledFrame(Sprite tile){
        for(int i=0;i<orderSprites.size();i++){
            Sprite frame=orderSprites.get(i);
            if(orderHit.get(i) && frame.getX()==tile.getX() && frame.getY()==tile.getY())
                return true;
        }
        return false;
    }

    /**
     * Called after each successful placement, with the filled frame's position.
     */
    private void answerCorrect(float x,float y){

        // The word is done only when every frame is filled.
        boolean quePass=true;
        for(Boolean hit:orderHit){
            if(!hit){
                quePass=false;
                break;
            }
        }

        // A partial fill shows an animation at the frame and a short cue; the animation sprite
        // joins queSprites so it is removed with the question.
        if(!quePass){
            Sprite sprite = new AnimationSprite(animEntities.get(3),RIGHT_ANIM,x,y,true,false);
            addSprite(sprite);
            queSprites.add(sprite);

            longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/spell.mp3");
            return;
        }

        // Example: after three clean words score is 3, the bar shows 0.6 of its width and the
        // first two stars are lit; five clean words fill the bar.
        if(isCorrect){
            score+=1;
            progressSp.setDisplayPercentWidth(0.2f*score);

            if(score>=1){
                addClipSprite("pro_start2.png",STAR_1, 756, 53, true);
            }
            if(score>=3){
                addClipSprite("pro_start2.png",STAR_2, 856, 53, true);
            }
            if(score>=5){
                addClipSprite("pro_start2.png",STAR_3, 956, 53, true);
            }
        }
        // Touches are ignored while the word sound plays and the next question is set up; they
        // come back with the next word, or with the overlay after the last. Example: a
        // four-letter word's sound gets 4*1000+500 = 4500 ms.
        isClickable=false;

        String word=WordGameConstant.WordGameRes[wordIndexes[current_word_no-1]][1];
        long delayTime=word.length() * 1000+500;

        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/"+soundPath2);
        // After the spelling sound's time slot, either the next word is set up or the round ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(status!=STATUS_GAME_STARTED)
                    return;

                // current_word_no is 1-based and runs 1..5. It is advanced before the next
                // question reads wordIndexes[current_word_no-1].
                if (current_word_no< 5) {
                    current_word_no++;
                    // The old question is removed 150 ms after this, well before the new one is
                    // built 1000 ms after it, so addQuestion starts from empty lists.
                    clearQuestion(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            addQuestion();
                            // Touches come back with the new word's tiles, not before the old
                            // ones are cleared away.
                            isClickable=true;
                        }
                    }, 1000);


                } else {

                    // On the last word the sound and tip buttons go and the board is cleared at
                    // once, without fading.
                    removeSpriteByTag(SOUND_TAG);
                    removeSpriteByTag(TIP_TAG);
                    clearQuestion(false);

                    gamefinish=true;

                    // Maps score to stars: 0 gives 0, 1 to 2 give 1, 3 to 4 give 2, and 5 gives 3,
                    // the same thresholds that light the stars during play.
                    int star = 0;
                    if (score < 1) {
                        star = 0;
                    } else if (score >= 1 && score < 3) {
                        star = 1;
                    }else if(score >= 3 && score < 5) {
                        star = 2;
                    }else if (score >=5) {
                        star = 3;
                    }

                    addWonder(star);
                    isClickable=true;
                }

            }
        },delayTime);


    }


}
