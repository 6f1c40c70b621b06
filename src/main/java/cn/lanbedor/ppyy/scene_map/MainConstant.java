/*
 * Holds fixed map coordinates and tag bases shared with MainMapView. Positions are in map units,
 * the same space as the unscaled background strips, and x spans the full width of the map.
 */
package cn.lanbedor.ppyy.scene_map;

import android.graphics.PointF;

public class MainConstant {
	
	/**
	 * These are tag bases: letter sprites take 0x65 + i and mission markers take 0xc9 + i. The
	 * ranges 101 to 126 and 201 to 252 never overlap, so a tag identifies exactly one sprite.
	 */
	public static int letter26Tag = 0x65;
	public static int mapPoint52Tag = 0xc9;
	
	/**
	 * Entry i places animated letter i+1. The order must match frameCounts and the zm<i+1> clip names in
	 * MainMapView.
	 */
	public static PointF[] letter26 = {
        new PointF(246.5f, 111F),
        new PointF(140F, 520F),  
        new PointF(521F, 292F),  
        new PointF(723F, 591F),  
        new PointF(819.5F, 61F),
        new PointF(1116F, 408F),
        new PointF(1463.5F, 656F), 
        new PointF(1459F, 217F), 
        new PointF(1884F, 125F),  
        new PointF(1699F, 363F), 
        new PointF(1969F, 363F),
        new PointF(2218.5F, 133.5F),  
        new PointF(2530.5F, 311F), 
        new PointF(2910.5F, 434.5F),
        new PointF(2843F, 91F), 
        new PointF(3270.5F, 450F), 
        new PointF(3503F, 588F),  
        new PointF(3537F, 79F), 
        new PointF(3744F, 243F), 
        new PointF(3877F, 497F),
        new PointF(4095F, 253F),
        new PointF(4238F, 604.5F),
        new PointF(4557.5F, 306.5F),
        new PointF(4904F, 129F),
        new PointF(4940F, 548F),
        new PointF(5164F, 297F)
    };
	
	/**
	 * Entry i is the position of mission marker i+1. Its three star sprites are placed relative to
	 * it, and the order must match the r_num and g_num clip numbers and the mission numbers passed
	 * to the game.
	 */
	public static PointF[] mapPoint52 = new PointF[]{
        new PointF(128.5F, 289.5F), //1
        new PointF(388.5F, 332F), //2
        new PointF(351F, 555F), //3
        new PointF(554.5F, 564F), //4
        new PointF(645F, 418F), //5        
        new PointF(695.5F, 261F), //6
        new PointF(859F, 206F), //7
        new PointF(1014.5F, 249F), //8       
        new PointF(947F, 389F), //9
        new PointF(854.5F, 526F), //10
        new PointF(1137F, 548F),//11
        new PointF(1213.5F, 314F),//12
        new PointF(1352F, 148F),//13
        new PointF(1604.5F, 138F),//14
        new PointF(1598F, 293F),//15
        new PointF(1388.5F, 416F),//16
        new PointF(1534F, 562F),//17
        new PointF(1741.5F, 578F),//18
        new PointF(1968F, 612F),//19
        new PointF(2199.5F, 567F),//20
        new PointF(2377F, 536F),//21
        new PointF(2329.5F, 341F),//22
        new PointF(2446F, 237F),//23
        new PointF(2672.5F, 246F),//24
        new PointF(2718F, 394F),//25
        new PointF(2751.5F, 589F),//26
        new PointF(2932F, 631F),//27
        new PointF(3099.5F, 549F),//28
        new PointF(3151F, 375F),//29
        new PointF(3199.5F, 212F),//30
        new PointF(3404F, 161F),//31
        new PointF(3568.5F, 215F),//32
        new PointF(3627F, 421F),//33
        new PointF(3678.5F, 617F),//34
        new PointF(3854F, 677F),//35
        new PointF(3999.5F, 619F),//36
        new PointF(4032F, 488F),//37
        new PointF(3968.5F, 371F),//38
        new PointF(3889F, 205F),//39
        new PointF(4035F, 123F),//40
        new PointF(4231F, 158F),//41
        new PointF(4338.5F, 328F),//42
        new PointF(4414F, 503F),//43
        new PointF(4545.5F, 633F),//44
        new PointF(4729F, 590F),//45
        new PointF(4802.5F, 432F),//46
        new PointF(4915F, 330F),//47
        new PointF(5035.5F, 432F),//48
        new PointF(5053F, 589F),//49
        new PointF(5183.5F, 668F),//50
        new PointF(5272F, 551F),//51
        new PointF(5288.5F, 383F),//52

	};

}
