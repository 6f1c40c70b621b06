package cn.lanbedor.ppyy.bean;

import java.io.Serializable;

/**
 * The market data that SharedDataUtil stores.
 */
public class Market implements Serializable {
}
