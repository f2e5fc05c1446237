package app.buddy.model;

import com.client.data.types.collections.DataArray;

/**
 * Reads an attribute from its wire form [name, type, value].
 */
public class AttributeCodec {

	public static Attribute fromArray(DataArray array) {
		return new a.a.d.c.c(array.getString(0), ((com.e.b.a.a.c) array).get(2));
	}

}
