// Stand-in for Baidu's game SDK (not to be had): the order a payment answers with.
package com.baidu.game.adapter;

public class OrderInfo {
}
