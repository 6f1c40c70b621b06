/*
 * Static lookup tables for a set of word-learning mini-games: game type codes, a level map, screen
 * layouts for a memory-card game and a trap game, a 112-row word list and audio file name lists.
 * WordGameMapPoint holds 52 {type, parameter} pairs; at even positions it alternates types 1 and 2
 * with parameter 0, and at odd positions it holds types 3 to 6 with parameters 1 to 4. Most
 * per-game tables here have four rows or entries, the same count as those parameter values.
 * WordGameRes rows carry resource names "word<n>" and "p_word<n>", where n is the row position
 * plus one, under group strings "1" to "26" of four or five words each. Every coordinate lies in a
 * 1024 by 768 space, and each Rect follows Android's left, top, right, bottom order.
 */
package cn.lanbedor.ppyy.scene_game;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Holds only static fields and no methods, so nothing needs creating or calling in any order. The
 * int codes 1 to 6 below are exactly the values used as the first element of each WordGameMapPoint
 * pair. For example, the pair {5, 3} names TrapBeastGame with parameter 3. Every table is reached
 * through the class name, and the arrays can still have their elements changed by any caller,
 * final or not.
 */
public class WordGameConstant{
    /*看词找图常量准备*/
    public static final int LookWordSelectCardGame = 1;
    /*拼写单词常量准备*/
    public static final int SpellWordGame = 2;
    /*捉迷藏常量准备*/
    public static final int FindSomethingGame = 3;
    /*吃食物常量准备*/
    public static final int EatFoodGame = 4;
    /*陷阱捉怪兽常量准备*/
    public static final int TrapBeastGame = 5;
    /*翻卡片*/
    public static final int MemoryCardGame = 6;
    /**地图上各关卡的配置：{游戏类型, 参数}*/
    public static final int[][] WordGameMapPoint = {{1, 0}, {3, 1},
                                                    {2, 0}, {4, 1},
                                                    {1, 0}, {5, 1},
                                                    {2, 0}, {3, 1},
                                                    {1, 0}, {6, 1},
                                                    {2, 0}, {4, 1},
                                                    {1, 0}, {5, 2},
                                                    {2, 0}, {3, 2},
                                                    {1, 0}, {4, 2},
                                                    {2, 0}, {6, 2},
                                                    {1, 0}, {3, 2},
                                                    {2, 0}, {5, 3},
                                                    {1, 0}, {6, 2},
                                                    {2, 0}, {4, 2},
                                                    {1, 0}, {5, 3},
                                                    {2, 0}, {3, 3},
                                                    {1, 0}, {6, 2},
                                                    {2, 0}, {4, 3},
                                                    {1, 0}, {3, 3},
                                                    {2, 0}, {6, 3},
                                                    {1, 0}, {5, 4},
                                                    {2, 0}, {3, 4},
                                                    {1, 0}, {6, 3},
                                                    {2, 0}, {4, 4},
                                                    {1, 0}, {6, 4},
                                                    {2, 0}, {5, 4}
                                                    };
    /**找单词游戏准备*/
    public static final int[] findGameResRange = {6, 6, 6, 7};
    /**记忆卡片*/
    public static final PointF[] memoryCardPoint = {
            new PointF(140, 240), new PointF(390, 240), new PointF(640, 240), new PointF(890, 240),
            new PointF(140, 440), new PointF(390, 440), new PointF(640, 440), new PointF(890, 440),
            new PointF(140, 640), new PointF(390, 640), new PointF(640, 640), new PointF(890, 640)
    };
    /**
     * Card layouts of 2, 4, 6, 8, 10 and 12 indices, each count even, every index in 0 to 11, the
     * index range of the 12 memoryCardPoint positions. Those positions form a grid of 4 columns by
     * 3 rows read row by row, x from 140 in steps of 250 and y from 240 in steps of 200, so index
     * = row * 4 + column; 5 is (390, 440) and 6 is (640, 440), the middle pair of the middle row.
     * From the third layout on, each keeps the cells before it and adds more: the two middle
     * columns, then 4 and 7, then the corners 0, 3, 8 and 11.
     */
    public static final int[][] memoryCardQueMap = {
            {5,6},
            {4,5,6,7},
            {1,2,5,6,9,10},
            {1,2,5,6,9,10,4,7},
            {1,2,5,6,9,10,0,3,8,11},
            {0,1,2,3,4,5,6,7,8,9,10,11}
    };
    /**
     * Four entries, as many as the parameter values 1 to 4 that WordGameMapPoint pairs with
     * MemoryCardGame. The values do not rise in order: the third entry, 10, is the largest and the
     * fourth is 8.
     */
    public static final int[] memoryCardResRange = {6, 6, 10, 8};
    /**陷阱捉怪兽*/
    public static final int[] trapGameRole = {4,6,4,4};
    /**
     * Each string is two numbers joined by an underscore; the row lengths are 2, 5, 6 and 5.
     * Across all four rows the 18 strings are distinct, the first number runs 1 to 4, and for a
     * first number k the second runs from 1 to trapGameRole[k - 1], that is 4, 6, 4 and 4 values.
     * For example "2_6" is the only string with 6 as its second number, since only trapGameRole[1]
     * reaches 6.
     */
    public static final String[][] trapGameCageBeastNo = {
            {"1_4", "1_3"},
            {"3_2", "3_1","2_4", "2_3","2_1"},
            {"4_4", "4_2","4_1","2_6","1_1", "1_2"},
            {"4_3","3_3", "3_4","2_5", "2_2"}
    };
    /**
     * One colour per trap layout, four in all. Color.argb packs alpha, red, green and blue into
     * one int; an alpha of 150 out of 255 means each colour covers what lies under it at about 59%
     * opacity.
     */
    public static final int[] trapGamePaintColor = {
            Color.argb(150, 12, 198, 200),
            Color.argb(150, 16, 130, 204),
            Color.argb(150, 174, 191, 2),
            Color.argb(150, 255, 203, 0)
    };
    /**陷阱游戏合法通道Rect*/
    public static final Rect[][] trapGameLegalRoad = {
            {new Rect(0, 200, 1024, 320), new Rect(72, 200, 196, 662),
                    new Rect(810, 200, 932, 662), new Rect(0, 540, 932, 662),
                    new Rect(0, 540, 128, 768), new Rect(425, 540, 547, 768),
                    new Rect(742, 540, 863, 768)},
            {new Rect(473, 152, 1024, 285),new Rect(0, 296, 603, 424),
                    new Rect(473, 152, 603, 768), new Rect(473, 385, 1024, 516),
                    new Rect(0, 590, 600, 720)},
            {new Rect(0, 150, 1024, 272), new Rect(0, 490, 1024, 614),
                    new Rect(204, 150, 329, 768), new Rect(620, 150, 745, 768)},
            {new Rect(278, 206, 1024, 327), new Rect(0, 508, 1024, 627),
                    new Rect(278, 206, 400, 627), new Rect(733, 206, 855, 768),
                    new Rect(135, 508, 256, 768)}
    };
    /**
     * Points for the four trap layouts, with rows of 7, 6, 6 and 4, in the same space as
     * trapGameLegalRoad, whose rows hold 7, 5, 4 and 5 rectangles. Those rectangles overlap where
     * corridors cross, for example Rect(0, 200, 1024, 320) and Rect(72, 200, 196, 662) share x 72
     * to 196 and y 200 to 320. The point (624.5, 595.5) of row 0 lies in Rect(0, 540, 932, 662) of
     * row 0, since 0 <= 624.5 < 932 and 540 <= 595.5 < 662.
     */
    public static final PointF[][] trapGameBeastPoints = {
            {new PointF(624.5f, 595.5f),
                    new PointF(130.5f, 446.5f),
                    new PointF(251.5f, 256.5f),
                    new PointF(342.5f, 595.5f),
                    new PointF(867.5f, 594.5f),
                    new PointF(869.5f, 446.5f),
                    new PointF(734.5f, 255.5f)},
            {new PointF(299.5f, 344.5f),
                    new PointF(533.5f, 295.5f),
                    new PointF(717.5f, 198.5f),
                    new PointF(717.5f, 427.5f),
                    new PointF(533.5f, 487.5f),
                    new PointF(299.5f, 638.5f)},
            {new PointF(461.6f, 527.0f),
                    new PointF(473.0f, 208.5f),
                    new PointF(690.5f, 252.0f),
                    new PointF(269.0f, 246.8f),
                    new PointF(271.0f, 503.0f),
                    new PointF(691.0f, 504.5f)},
            {new PointF(348.5f, 549.5f),
                    new PointF(347.5f, 283.5f),
                    new PointF(759.5f, 279.5f),
                    new PointF(748.5f, 545.5f)}
    };
    /**
     * Cage positions per trap layout, with row lengths 5, 5, 6, 5, in the same 1024x768 space as
     * the beast points. They sit near the screen edges, with x between about 95 and 930.
     */
    public static final PointF[][] trapGameCagePoints = {
            {new PointF(930.5f, 278.0f),
                    new PointF(483.5f, 669.0f),
                    new PointF(99.5f, 595.0f),
                    new PointF(95.5f, 279.0f),
                    new PointF(792.5f, 669.0f)},
            {new PointF(98.5f, 363.0f),
                    new PointF(916.5f, 212.0f),
                    new PointF(920.5f, 448.0f),
                    new PointF(534.5f, 673.0f),
                    new PointF(98.5f, 644.0f)},
            {new PointF(282.5f, 670.0f),
                    new PointF(677.0f, 670.0f),
                    new PointF(96.5f, 546.0f),
                    new PointF(98.5f, 209.0f),
                    new PointF(916.5f, 207.0f),
                    new PointF(912.5f, 546.0f)},
            {new PointF(193.5f, 674.0f),
                    new PointF(107.5f, 570.0f),
                    new PointF(920.5f, 573.0f),
                    new PointF(922.5f, 262.0f),
                    new PointF(776.5f, 669.0f)}
    };
    /**单词资源表：{分组, 英文, 中文, 资源名, 资源名}*/
    public static final String[][] WordGameRes = {
            {"1", "bag", "\u5305", "word1", "p_word1"},
            {"1", "plate", "\u76d8\u5b50", "word2", "p_word2"},
            {"1", "apple", "\u82f9\u679c", "word3", "p_word3"},
            {"1", "alligator", "\u9cc4\u9c7c", "word4", "p_word4"},
            {"1", "rat", "\u8001\u9f20", "word5", "p_word5"},
            {"2", "biscuit", "\u997c\u5e72", "word6", "p_word6"},
            {"2", "bike", "\u81ea\u884c\u8f66", "word7", "p_word7"},
            {"2", "bear", "\u718a", "word8", "p_word8"},
            {"2", "butterfly", "\u8774\u8776", "word9", "p_word9"},
            {"3", "carrot", "\u80e1\u841d\u535c", "word10", "p_word10"},
            {"3", "can", "\u7f50\u5934", "word11", "p_word11"},
            {"3", "cooker", "\u708a\u5177", "word12", "p_word12"},
            {"3", "catch", "\u6293\u4f4f", "word13", "p_word13"},
            {"3", "cat", "\u732b", "word14", "p_word14"},
            {"4", "dance", "\u8df3\u821e", "word15", "p_word15"},
            {"4", "desk", "\u4e66\u684c", "word16", "p_word16"},
            {"4", "door", "\u95e8", "word17", "p_word17"},
            {"4", "duck", "\u9e2d\u5b50", "word18", "p_word18"},
            {"5", "egg", "\u9e21\u86cb", "word19", "p_word19"},
            {"5", "hen", "\u6bcd\u9e21", "word20", "p_word20"},
            {"5", "lemon", "\u67e0\u6aac", "word21", "p_word21"},
            {"5", "eggplant", "\u8304\u5b50", "word22", "p_word22"},
            {"5", "red", "\u7ea2\u8272", "word23", "p_word23"},
            {"6", "fish", "\u9c7c", "word24", "p_word24"},
            {"6", "flower", "\u82b1", "word25", "p_word25"},
            {"6", "fruit", "\u6c34\u679c", "word26", "p_word26"},
            {"6", "fire", "\u706b", "word27", "p_word27"},
            {"6", "frog", "\u9752\u86d9", "word28", "p_word28"},
            {"7", "grass", "\u8349", "word29", "p_word29"},
            {"7", "grape", "\u8461\u8404", "word30", "p_word30"},
            {"7", "glasses", "\u773c\u955c", "word31", "p_word31"},
            {"7", "guitar", "\u5409\u4ed6", "word32", "p_word32"},
            {"7", "goat", "\u5c71\u7f8a", "word33", "p_word33"},
            {"8", "hotdog", "\u70ed\u72d7", "word34", "p_word34"},
            {"8", "hamburger", "\u6c49\u5821", "word35", "p_word35"},
            {"8", "honey", "\u8702\u871c", "word36", "p_word36"},
            {"8", "hat", "\u5e3d\u5b50", "word37", "p_word37"},
            {"9", "ship", "\u8239", "word38", "p_word38"},
            {"9", "lollipop", "\u68d2\u68d2\u7cd6", "word39", "p_word39"},
            {"9", "icecream", "\u51b0\u6dc7\u6dcb", "word40", "p_word40"},
            {"9", "kiss", "\u4eb2\u543b", "word41", "p_word41"},
            {"9", "birthday", "\u751f\u65e5", "word42", "p_word42"},
            {"10", "jeans", "\u725b\u4ed4\u88e4", "word43", "p_word43"},
            {"10", "jacket", "\u5939\u514b", "word44", "p_word44"},
            {"10", "jam", "\u679c\u9171", "word45", "p_word45"},
            {"10", "juice", "\u679c\u6c41", "word46", "p_word46"},
            {"11", "kite", "\u98ce\u7b5d", "word47", "p_word47"},
            {"11", "kid", "\u5b69\u5b50", "word48", "p_word48"},
            {"11", "koala", "\u8003\u62c9", "word49", "p_word49"},
            {"11", "kangaroo", "\u888b\u9f20", "word50", "p_word50"},
            {"12", "ladybug", "\u74e2\u866b", "word51", "p_word51"},
            {"12", "lizard", "\u8725\u8734", "word52", "p_word52"},
            {"12", "lamb", "\u5c0f\u7f8a", "word53", "p_word53"},
            {"12", "lion", "\u72ee\u5b50", "word54", "p_word54"},
            {"13", "mooncake", "\u6708\u997c", "word55", "p_word55"},
            {"13", "milk", "\u725b\u5976", "word56", "p_word56"},
            {"13", "music", "\u97f3\u4e50", "word57", "p_word57"},
            {"13", "message", "\u6d88\u606f", "word58", "p_word58"},
            {"14", "snowman", "\u96ea\u4eba", "word59", "p_word59"},
            {"14", "nose", "\u9f3b\u5b50", "word60", "p_word60"},
            {"14", "nice", "\u6f02\u4eae", "word61", "p_word61"},
            {"14", "noisy", "\u5608\u6742\u58f0", "word62", "p_word62"},
            {"15", "dog", "\u72d7", "word63", "p_word63"},
            {"15", "stone", "\u77f3\u5934", "word64", "p_word64"},
            {"15", "moon", "\u6708\u4eae", "word65", "p_word65"},
            {"15", "monkey", "\u7334\u5b50", "word66", "p_word66"},
            {"16", "peach", "\u6843\u5b50", "word67", "p_word67"},
            {"16", "pear", "\u68a8", "word68", "p_word68"},
            {"16", "pineapple", "\u83e0\u841d", "word69", "p_word69"},
            {"16", "papaya", "\u6728\u74dc", "word70", "p_word70"},
            {"17", "queer", "\u5947\u602a\u7684", "word71", "p_word71"},
            {"17", "quiet", "\u5b89\u9759", "word72", "p_word72"},
            {"17", "quack", "\u560e\u560e\u53eb", "word73", "p_word73"},
            {"17", "quarrel", "\u5435\u67b6", "word74", "p_word74"},
            {"18", "road", "\u8def", "word75", "p_word75"},
            {"18", "river", "\u6cb3", "word76", "p_word76"},
            {"18", "radish", "\u841d\u535c", "word77", "p_word77"},
            {"18", "rose", "\u73ab\u7470", "word78", "p_word78"},
            {"19", "snake", "\u86c7", "word79", "p_word79"},
            {"19", "strong", "\u5f3a\u58ee", "word80", "p_word80"},
            {"19", "sun", "\u592a\u9633", "word81", "p_word81"},
            {"19", "sandwich", "\u4e09\u660e\u6cbb", "word82", "p_word82"},
            {"19", "sea", "\u5927\u6d77", "word83", "p_word83"},
            {"20", "tick", "\u6ef4\u7b54\u58f0", "word84", "p_word84"},
            {"20", "T-shirt", "T\u6064", "word85", "p_word85"},
            {"20", "tomato", "\u897f\u7ea2\u67ff", "word86", "p_word86"},
            {"20", "tea", "\u8336", "word87", "p_word87"},
            {"21", "cup", "\u676f\u5b50", "word88", "p_word88"},
            {"21", "mushroom", "\u8611\u83c7", "word89", "p_word89"},
            {"21", "puppy", "\u5c0f\u72d7", "word90", "p_word90"},
            {"21", "bus", "\u516c\u5171\u6c7d\u8f66", "word91", "p_word91"},
            {"21", "drum", "\u9f13", "word92", "p_word92"},
            {"22", "violin", "\u5c0f\u63d0\u7434", "word93", "p_word93"},
            {"22", "vegetable", "\u852c\u83dc", "word94", "p_word94"},
            {"22", "vest", "\u80cc\u5fc3", "word95", "p_word95"},
            {"22", "van", "\u8d27\u8f66", "word96", "p_word96"},
            {"23", "witch", "\u5973\u5deb", "word97", "p_word97"},
            {"23", "wolf", "\u72fc", "word98", "p_word98"},
            {"23", "wind", "\u98ce", "word99", "p_word99"},
            {"23", "watermelon", "\u897f\u74dc", "word100", "p_word100"},
            {"24", "Xmas", "\u5723\u8bde", "word101", "p_word101"},
            {"24", "box", "\u76d2\u5b50", "word102", "p_word102"},
            {"24", "ox", "\u725b", "word103", "p_word103"},
            {"24", "fox", "\u72d0\u72f8", "word104", "p_word104"},
            {"25", "YO-YO", "\u6e9c\u6e9c\u7403", "word105", "p_word105"},
            {"25", "yellow", "\u9ec4\u8272", "word106", "p_word106"},
            {"25", "yogurt", "\u9178\u5976", "word107", "p_word107"},
            {"25", "yummy", "\u597d\u5403", "word108", "p_word108"},
            {"26", "zoo", "\u52a8\u7269\u56ed", "word109", "p_word109"},
            {"26", "zebra", "\u6591\u9a6c", "word110", "p_word110"},
            {"26", "amazing", "\u5403\u60ca", "word111", "p_word111"},
            {"26", "prize", "\u5956\u54c1", "word112", "p_word112"}
    };

    /**
     * Four rows of seven mp3 names, as many rows as the parameter values 1 to 4 that
     * WordGameMapPoint pairs with EatFoodGame. Every name here also appears in
     * lookWordGameWordSound, and none is shared with trapGameWordSound or findGameWordSound.
     * Unlike the tables above, this field and the sound tables after it are not final, so any code
     * can swap in a new array.
     */
    public static String[][] eatGameWordSound = {
            {"w1_3.mp3", "w1_6.mp3", "w2_1.mp3", "w3_1.mp3", "w3_3.mp3", "w3_4.mp3", "w3_6.mp3"},
            {"w4_2.mp3", "w4_6.mp3", "w4_7.mp3", "w5_2.mp3", "w5_3.mp3", "w5_8.mp3", "w5_9.mp3"},
            {"w7_2.mp3", "w7_1.mp3", "w8_5.mp3", "w8_6.mp3", "w8_7.mp3", "w8_8.mp3", "w9_7.mp3"},
            {"w10_4.mp3", "w10_8.mp3", "w10_9.mp3", "w11_2.mp3", "w11_7.mp3", "w12_4.mp3", "w13_3.mp3"}
    };
    /**
     * Row lengths 4, 6, 4 and 4 equal trapGameRole entry by entry, and also equal how many
     * trapGameCageBeastNo strings start with 1, 2, 3 and 4. There are four rows for the parameter
     * values 1 to 4 that WordGameMapPoint pairs with TrapBeastGame. Every name also appears in
     * lookWordGameWordSound.
     */
    public static String[][] trapGameWordSound = {
            {"w1_4.mp3", "w1_8.mp3", "w2_9.mp3", "w3_2.mp3"},
            {"w4_5.mp3", "w6_3.mp3", "w6_4.mp3", "w6_7.mp3", "w6_6.mp3", "w6_8.mp3"},
            {"w8_1.mp3", "w8_4.mp3", "w10_1.mp3", "w11_3.mp3"},
            {"w12_2.mp3", "w12_7.mp3", "w12_8.mp3", "w13_6.mp3"}
    };
    /**
     * A flat list of 25 names, not split into rows. The entries of findGameResRange, 6 + 6 + 6 +
     * 7, have running totals 6, 12, 18 and 25, and the last of these equals this array's length.
     * Every name also appears in lookWordGameWordSound and in no other game's sound table.
     */
    public static String[] findGameWordSound = {
            "w1_1.mp3", "w1_2.mp3", "w1_9.mp3","w2_2.mp3", "w2_3.mp3","w2_8.mp3", "w3_7.mp3", "w3_8.mp3", "w3_9.mp3",
            "w4_1.mp3", "w4_3.mp3", "w4_8.mp3", "w4_9.mp3", "w5_1.mp3", "w6_1.mp3", "w6_5.mp3", "w8_2.mp3",
            "w8_3.mp3", "w9_8.mp3", "w10_3.mp3", "w10_7.mp3", "w11_1.mp3", "w11_6.mp3", "w11_8.mp3", "w12_6.mp3"
    };
    /**
     * 112 names, the same count as the rows of WordGameRes. Names are grouped by the number after
     * "w", 1 to 13, with 9, 9, 10, 9, 9, 8, 8, 8, 8, 9, 9, 8 and 8 names; within a group the
     * second number runs up from 1 without gaps. Adding those counts gives 112, and every name
     * used by the eat, trap and find sound tables is found here.
     */
    public static String[] lookWordGameWordSound = {
            "w1_1.mp3", "w1_2.mp3", "w1_3.mp3", "w1_4.mp3", "w1_5.mp3", "w1_6.mp3", "w1_7.mp3", "w1_8.mp3", "w1_9.mp3",
            "w2_1.mp3", "w2_2.mp3", "w2_3.mp3", "w2_4.mp3", "w2_5.mp3", "w2_6.mp3", "w2_7.mp3", "w2_8.mp3", "w2_9.mp3",
            "w3_1.mp3", "w3_2.mp3", "w3_3.mp3", "w3_4.mp3", "w3_5.mp3", "w3_6.mp3", "w3_7.mp3", "w3_8.mp3", "w3_9.mp3", "w3_10.mp3",
            "w4_1.mp3", "w4_2.mp3", "w4_3.mp3", "w4_4.mp3", "w4_5.mp3", "w4_6.mp3", "w4_7.mp3", "w4_8.mp3", "w4_9.mp3",
            "w5_1.mp3", "w5_2.mp3", "w5_3.mp3", "w5_4.mp3", "w5_5.mp3", "w5_6.mp3", "w5_7.mp3", "w5_8.mp3", "w5_9.mp3",
            "w6_1.mp3", "w6_2.mp3", "w6_3.mp3", "w6_4.mp3", "w6_5.mp3", "w6_6.mp3", "w6_7.mp3", "w6_8.mp3",
            "w7_1.mp3", "w7_2.mp3", "w7_3.mp3", "w7_4.mp3", "w7_5.mp3", "w7_6.mp3", "w7_7.mp3", "w7_8.mp3",
            "w8_1.mp3", "w8_2.mp3", "w8_3.mp3", "w8_4.mp3", "w8_5.mp3", "w8_6.mp3", "w8_7.mp3", "w8_8.mp3",
            "w9_1.mp3", "w9_2.mp3", "w9_3.mp3", "w9_4.mp3", "w9_5.mp3", "w9_6.mp3", "w9_7.mp3", "w9_8.mp3",
            "w10_1.mp3", "w10_2.mp3", "w10_3.mp3", "w10_4.mp3", "w10_5.mp3", "w10_6.mp3", "w10_7.mp3", "w10_8.mp3", "w10_9.mp3",
            "w11_1.mp3", "w11_2.mp3", "w11_3.mp3", "w11_4.mp3", "w11_5.mp3", "w11_6.mp3", "w11_7.mp3", "w11_8.mp3", "w11_9.mp3",
            "w12_1.mp3", "w12_2.mp3", "w12_3.mp3", "w12_4.mp3", "w12_5.mp3", "w12_6.mp3", "w12_7.mp3", "w12_8.mp3",
            "w13_1.mp3", "w13_2.mp3", "w13_3.mp3", "w13_4.mp3", "w13_5.mp3", "w13_6.mp3", "w13_7.mp3", "w13_8.mp3"
    };
    /**
     * Has the same shape as lookWordGameWordSound, with "p" in place of "w", so position i in both
     * arrays carries the same two numbers. For example, position 27 is "p3_10.mp3" here and
     * "w3_10.mp3" there, after the 9 + 9 names of groups 1 and 2 and the first 9 names of group 3.
     */
    public static String[] spellGame = {
            "p1_1.mp3", "p1_2.mp3","p1_3.mp3","p1_4.mp3","p1_5.mp3","p1_6.mp3","p1_7.mp3","p1_8.mp3","p1_9.mp3",
            "p2_1.mp3", "p2_2.mp3","p2_3.mp3","p2_4.mp3","p2_5.mp3","p2_6.mp3","p2_7.mp3","p2_8.mp3","p2_9.mp3",
            "p3_1.mp3", "p3_2.mp3","p3_3.mp3","p3_4.mp3","p3_5.mp3","p3_6.mp3","p3_7.mp3","p3_8.mp3","p3_9.mp3","p3_10.mp3",
            "p4_1.mp3", "p4_2.mp3","p4_3.mp3","p4_4.mp3","p4_5.mp3","p4_6.mp3","p4_7.mp3","p4_8.mp3","p4_9.mp3",
            "p5_1.mp3", "p5_2.mp3","p5_3.mp3","p5_4.mp3","p5_5.mp3","p5_6.mp3","p5_7.mp3","p5_8.mp3","p5_9.mp3",
            "p6_1.mp3", "p6_2.mp3","p6_3.mp3","p6_4.mp3","p6_5.mp3","p6_6.mp3","p6_7.mp3","p6_8.mp3",
            "p7_1.mp3", "p7_2.mp3","p7_3.mp3","p7_4.mp3","p7_5.mp3","p7_6.mp3","p7_7.mp3","p7_8.mp3",
            "p8_1.mp3", "p8_2.mp3","p8_3.mp3","p8_4.mp3","p8_5.mp3","p8_6.mp3","p8_7.mp3","p8_8.mp3",
            "p9_1.mp3", "p9_2.mp3","p9_3.mp3","p9_4.mp3","p9_5.mp3","p9_6.mp3","p9_7.mp3","p9_8.mp3",
            "p10_1.mp3", "p10_2.mp3","p10_3.mp3","p10_4.mp3","p10_5.mp3","p10_6.mp3","p10_7.mp3","p10_8.mp3","p10_9.mp3",
            "p11_1.mp3", "p11_2.mp3","p11_3.mp3","p11_4.mp3","p11_5.mp3","p11_6.mp3","p11_7.mp3","p11_8.mp3","p11_9.mp3",
            "p12_1.mp3", "p12_2.mp3","p12_3.mp3","p12_4.mp3","p12_5.mp3","p12_6.mp3","p12_7.mp3","p12_8.mp3",
            "p13_1.mp3", "p13_2.mp3","p13_3.mp3","p13_4.mp3","p13_5.mp3","p13_6.mp3","p13_7.mp3","p13_8.mp3"
    };
}
