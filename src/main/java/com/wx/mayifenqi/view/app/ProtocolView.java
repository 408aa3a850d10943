/*
 * Marks a protocol screen as a view and adds no callbacks beyond IView's.
 */
package com.wx.mayifenqi.view.app;

import com.andy.fast.view.IView;

public interface ProtocolView extends IView {
}
