package com.lanmera.e.r.model;

import java.util.List;

/**
 * Has no constructor, so every field is null or 0 until a caller assigns it.
 */
public class ChannelInfo {
	public List<String> tags;
	public List<Short> ids;
	public byte level;
	public byte flags;
}
