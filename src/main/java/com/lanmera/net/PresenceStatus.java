/*
 * Presence names and a key string, kept in reassignable static fields.
 */
package com.lanmera.net;

	public class PresenceStatus {

		public static String AVAILABLE = "Available";
		public static String INVISIBLE = "Invisible";
		public static String AWAY = "Away";
		public static String BUSY = "Busy";
		
		public static String value = "vl";
		/**
		 * Copies the reference held by value at class load; reassigning value later leaves this
		 * unchanged.
		 */
		public static String VIP_FLAGS_KEY = value;
		
	}
