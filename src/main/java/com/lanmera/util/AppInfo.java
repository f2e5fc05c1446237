package com.lanmera.util;

/**
 * The settings of config.AppInfo, under the name ProfileActivity imports.
 */
public class AppInfo extends com.lanmera.config.AppInfo {
}
