/*
 * Defines the single callback an entry in the action panel runs against the chosen file item.
 */
package com.valdaza.file.manager.action;

import com.valdaza.file.manager.browser.FileItem;

/** An action waiting in the action panel for the user to confirm it on an item. */
public interface ItemActionTag {
	void perform(FileItem item);
}
