/*
 * Orders sprites by ascending tag; elements that are not Sprites throw ClassCastException.
 */
package cn.lanbedor.ppyy.base.sprite;

import java.util.Comparator;

public class SpritesZOrderCompare implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		Sprite lSp = (Sprite) lhs;
		Sprite rSp = (Sprite) rhs;
		return lSp.getTag() - rSp.getTag();
	}

}
