/*
 * Adds a fragment to a container in one transaction; commit() runs it later and throws if the
 * manager's state has already been saved.
 */
package com.code.cuasq.xteowdrjkvh.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts fragments into a screen's container.
 */
object FragmentHelper {
    fun add(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) {
        fragmentManager.beginTransaction().add(containerId, fragment).commit()
    }
}
