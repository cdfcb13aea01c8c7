/*
 * Stand-in for the ioc framework (com.android.pc.ioc): listener kind of @InjectBinder that binds
 * View.setOnClickListener.
 */
package com.android.pc.ioc.view.listener;

public class OnClick extends OnListener {
}
