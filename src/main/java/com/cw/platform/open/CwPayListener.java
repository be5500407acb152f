/*
 * Single callback that receives the game's custom order information as a string.
 */
package com.cw.platform.open;

/**
 * 支付时取出游戏定单（自定义信息）的回调。
 */
public interface CwPayListener {
    void callback(String customInfo);
}
