/*
 * Callback that receives the position of a selected index item.
 */
package com.mivorio.dev230101.app316721;

public interface IndexListener {
    void onIndexSelected(int position);
}
