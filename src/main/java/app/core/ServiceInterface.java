/*
 * Binder-style interface, extending IInterface, that exchanges ObjectWrapper handles and strings
 * with a remote service. It has callbacks that take one or two wrappers, three factory methods
 * that each return a wrapper built from a wrapper and strings, a version query and a readiness
 * check for a wrapper.
 */
package app.core;

import android.os.IInterface;

import wrapper.ObjectWrapper;

public interface ServiceInterface extends IInterface {
	
    void onSignalled(ObjectWrapper target);

	void linkWrappers(ObjectWrapper wrapper_remove, ObjectWrapper wrapper_removeAt);

	void onPairedCallback(ObjectWrapper wrapper, ObjectWrapper wrapper1);

	ObjectWrapper createWrapper(String menuItem, ObjectWrapper wrapper, String serviceName, String serviceProcessName, String menuColor, String close);

	/**
	 * Takes the same first four arguments as createWrapper, but five trailing strings instead of
	 * two.
	 */
	ObjectWrapper createExtendedWrapper(String menuItem, ObjectWrapper wrapper, String serviceName, String serviceProcessName, String one, String two, String three, String four, String five);

	String getVersion();

	boolean isReady(ObjectWrapper wrapper);
	
	void onRemoved(ObjectWrapper wrapper_remove);

	/**
	 * Has the same shape as createExtendedWrapper: four leading arguments, then five trailing
	 * strings.
	 */
	ObjectWrapper createAlternateWrapper(String menuItem, ObjectWrapper wrapper, String serviceName, String serviceProcessName, String etc, String game, String option, String detail, String handle);
}
