package com.kuaishou.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.client.R;

/**
 * 	相当于一个ListView，只是做成了界面
 *
 */
public class ButtonListDialog {
	Dialog dialog;
	private Context context;
	ButtonListDialog.OnButtonItemClickListener itemClickListener; 
	
	private View contentView;
	private ListView    listView;
	private TextView    titleView;
	
	
	public static interface OnButtonItemClickListener{
		/**
		 * Callback method to be invoked when an item in this AdapterView has
		 * been clicked.
		 * 
		 * @param parent The AdapterView where the click happened.
		 * @param v The view within the AdapterView that was clicked (this
		 *            will be a view provided by the adapter)
		 * @param position The position of the view in the adapter.
		 * @param id The row id of the item that was clicked.
		 */
		void onItemSelected(AdapterView<?> parent, View v, int position, long id);
	}
	
	/**
	 * Builds the dialog but does not show it. Call setItems and setItemClickListener, then show().
	 */
	public ButtonListDialog(Context context){
		this.context = context;
		
		dialog      = new Dialog(context, R.style.Custom_dialog_style);
		contentView = View.inflate(context, R.layout.button_dialog, null);
		listView    =  (ListView) contentView.findViewById(R.id.lstv_button_dialog);
		titleView   =  (TextView) contentView.findViewById(R.id.txt_button_dialog_title);
		
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(layoutParams);

        dialog.setCanceledOnTouchOutside(true);	// 点击Dialog（对话框）之外清除Dialog（对话框）
        dialog.setCancelable(true);

        // A minimum width far beyond any screen makes the content stretch across the whole window.
        contentView.setMinimumWidth(10000);

        // 设置主显示view
        dialog.setContentView(contentView);

        // 显示于屏幕中央
        layoutParams.gravity = Gravity.CENTER;
	}
	public void show(){
		if(dialog!=null)
			dialog.show();
	}
	
	
	public void setTitleRes(int titleRes){
		this.titleView.setText(titleRes);
	}
	/**
	 * The row handler calls this listener and then dismisses the dialog, so the listener must be
	 * set before rows can be tapped.
	 */
	public void setItemClickListener(OnButtonItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
		
		listView.setOnItemClickListener(new ButtonListItemClickListener(this));
	}
	public void setTitle(String title){
		titleView.setText(title);
	}
	/**
	 * Each row is inflated from button_dialog_item, and its string goes into
	 * txt_button_dialog_item.
	 */
	public void setItems(String[] items){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
			(context, R.layout.button_dialog_item, R.id.txt_button_dialog_item, items);
		listView.setAdapter(adapter);
	}
}
