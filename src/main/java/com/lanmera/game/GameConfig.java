package com.lanmera.game;

/**
 * The joined table's settings of core.GameConfig, under the name BaseHomeActivity imports.
 */
public class GameConfig extends com.lanmera.core.GameConfig {
}
