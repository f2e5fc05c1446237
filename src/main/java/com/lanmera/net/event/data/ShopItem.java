package com.lanmera.net.event.data;

/**
 * An item of the shop's item list (gil), as the shop page and its dialogs take it.
 */
public class ShopItem extends PlayerInfo {
}
