/*
 * Holds nested interfaces. Its ConnectionCallback declares no methods.
 */
package com.dralaren.warman.service;

/**
 * 蓝牙服务约定
 */
public interface ServiceContract {

    interface ConnectionCallback {
    }
}
