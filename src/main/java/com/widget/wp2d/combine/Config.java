/*
 * Typed configuration entries that add themselves to one shared static list when constructed. A
 * caller can then walk that list and have each entry read its value from a Properties object. Each
 * subtype takes the string returned for its key, falling back to its default string, and parses it
 * into its own field type. Until read is called, value keeps the value given to the constructor.
 */
package com.widget.wp2d.combine;

import java.util.ArrayList;
import java.util.Properties;

public class Config {
	
	public static boolean TRY_USE_RESOURCE_FROM_SDCARD = true;

	public static final String SDCARD_DIR_NAME = "/sdcard/widget/";
	/**
	 * Filled only by the CONFIG_ITEM constructor, with no check on keys, so building two items
	 * with the same key lists both.
	 */
	public static ArrayList<CONFIG_ITEM> sList = new ArrayList<CONFIG_ITEM>();

	public static abstract class CONFIG_ITEM {

		/**
		 * Runs before the subclass constructor assigns key and defaultValue, so an item is already
		 * in sList while those fields are still null.
		 */
		protected CONFIG_ITEM() {
			sList.add(this);
		}

		public abstract void read(Properties p);

		public abstract String defaultValue();

		public abstract String key();
	}

	public static class INTEGER_CONFIG_ITEM extends CONFIG_ITEM {

		public int value;
		public String key;
		public String defaultValue;

		/**
		 * avalue is the value used until read runs; adefaultValue is the string read falls back
		 * to.
		 */
		INTEGER_CONFIG_ITEM(int avalue, String akey, String adefaultValue) {
			super();
			value = avalue;
			key = akey;
			defaultValue = adefaultValue;
		}

		@Override
		public void read(Properties p) {
			// Integer.parseInt throws NumberFormatException on a non-integer string, leaving value
			// as it was.
			value = Integer.parseInt(PropertiesHelp.getValueString(p, key, defaultValue));
		}

		@Override
		public String defaultValue() {
			return defaultValue;
		}

		@Override
		public String key() {
			return key;
		}
	}

	public static class FLOAT_CONFIG_ITEM extends CONFIG_ITEM {

		public float value;
		public String key;
		public String defaultValue;

		FLOAT_CONFIG_ITEM(float avalue, String akey, String adefaultValue) {
			super();
			value = avalue;
			key = akey;
			defaultValue = adefaultValue;
		}

		@Override
		public void read(Properties p) {
			// Float.parseFloat trims surrounding whitespace, and throws on a null or non-numeric
			// string, leaving value unchanged.
			value = Float.parseFloat(PropertiesHelp.getValueString(p, key, defaultValue));
		}

		@Override
		public String defaultValue() {
			return defaultValue;
		}

		@Override
		public String key() {
			return key;
		}
	}
	
	public static class LONG_CONFIG_ITEM extends CONFIG_ITEM {

		public long value;
		public String key;
		public String defaultValue;

		LONG_CONFIG_ITEM(long avalue, String akey, String adefaultValue) {
			super();
			value = avalue;
			key = akey;
			defaultValue = adefaultValue;
		}

		@Override
		public void read(Properties p) {
			// Long.parseLong throws NumberFormatException on a non-numeric string, leaving value
			// as it was.
			value = Long.parseLong(PropertiesHelp.getValueString(p, key, defaultValue));
		}

		@Override
		public String defaultValue() {
			return defaultValue;
		}

		@Override
		public String key() {
			return key;
		}
	}

	public static class BOOLEAN_CONFIG_ITEM extends CONFIG_ITEM {

		public boolean value;
		public String key;
		public String defaultValue;

		BOOLEAN_CONFIG_ITEM(boolean avalue, String akey, String adefaultValue) {
			super();
			value = avalue;
			key = akey;
			defaultValue = adefaultValue;
		}

		@Override
		public void read(Properties p) {
			// Boolean.parseBoolean never throws: only "true", in any letter case, gives true, and
			// anything else, including null, gives false.
			value = Boolean.parseBoolean(PropertiesHelp.getValueString(p, key, defaultValue));
		}

		@Override
		public String defaultValue() {
			return defaultValue;
		}

		@Override
		public String key() {
			return key;
		}
	}

	public static class STRING_CONFIG_ITEM extends CONFIG_ITEM {

		public String value;
		public String key;
		public String defaultValue;

		STRING_CONFIG_ITEM(String avalue, String akey, String adefaultValue) {
			super();
			value = avalue;
			key = akey;
			defaultValue = adefaultValue;
		}

		@Override
		public void read(Properties p) {
			// Stored as returned, with no parsing or trimming.
			value = PropertiesHelp.getValueString(p, key, defaultValue);
		}

		@Override
		public String defaultValue() {
			return defaultValue;
		}

		@Override
		public String key() {
			return key;
		}
	}

}
