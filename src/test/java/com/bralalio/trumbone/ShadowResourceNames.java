package com.bralalio.trumbone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: Android's getIdentifier takes a name written as a reference ("@raw/name"), Robolectric's
 * finds nothing for it. This hands on the name without the '@', as Android reads it.
 */
@Implements(Resources.class)
public class ShadowResourceNames extends ShadowResources {

	@RealObject
	Resources resources;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		String plain = name.startsWith("@") ? name.substring(1) : name;
		return reflector(ResourcesReflector.class, resources).getIdentifier(plain, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
