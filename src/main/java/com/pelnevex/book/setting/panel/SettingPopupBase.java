/*
 * Base class for the reading-settings popups. It passes the context and fixed arguments to
 * AbsPopupMenu and keeps the TextPanelCallback that listeners use to report changes. Subclasses
 * overriding onMenuDismiss must call super to keep the menu-closed notification.
 */
package com.pelnevex.book.setting.panel;

import android.content.Context;

import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.menu.AbsPopupMenu;

public abstract class SettingPopupBase extends AbsPopupMenu {
	public TextPanelCallback textPanel;
	
	public SettingPopupBase(Context context,TextPanelCallback textPanel) { 
        
        super(context, 2131427378, false); 
        this.textPanel = textPanel;
        
	}
	
	//菜单关闭时通知阅读面板
	@Override
	protected void onMenuDismiss() {
		
		// A null panel is allowed and simply gets no notification.
		if(textPanel!=null){
			textPanel.onMenuClosed();	
		}
		
	}
	
	public void onChanged(){ 
	}
	
	
}
