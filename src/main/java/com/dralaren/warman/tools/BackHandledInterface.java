/*
 * Declares one callback that hands a BackHandledFragment to the implementer.
 */
package com.dralaren.warman.tools;

public interface BackHandledInterface {
	 /**
     * 设置当前的fragment
     * @param selectedFragment
     */
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment) ;

}
