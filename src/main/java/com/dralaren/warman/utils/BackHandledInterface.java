/*
 * Lets a BackHandledFragment register itself with its hosting activity.
 */
package com.dralaren.warman.utils;

public interface BackHandledInterface {
	 /**
     * 设置当前的fragment
     * @param selectedFragment
     */
    public abstract void registerFragment(BackHandledFragment selectedFragment) ;

}
