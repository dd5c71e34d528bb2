/*
 * A lookup key that pairs a texture name with an index; equals and hashCode both use name and
 * index, and a null name is allowed.
 */
package com.soldatix.seven.utils;

public class TextureID {
	
	String name;
	int index;
	
	public TextureID(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * An index of -1 marks a texture with no index, so it never equals the same name with an index
	 * of 0 or more.
	 */
	public TextureID(String name) {
		this(name, -1);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextureID other = (TextureID) obj;
		if (index != other.index)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

}
