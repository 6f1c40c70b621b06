package cn.lanbedor.ppyy.bean;

import java.io.Serializable;

/**
 * The signed-in user that SharedDataUtil stores.
 */
public class User implements Serializable {
}
