/*
 * List adapter that turns a list of AppInfo entries into rows for a share chooser. Each row is
 * inflated from the popup_share_item layout. Its icon and name views are found once and cached in
 * a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Layout and view ids are
 * resolved by name through the context's resources.
 */
package com.welretia.supersdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShareCustomAdapter extends BaseAdapter {
    private Context context;
	private LayoutInflater mInflater = null;
    private List<AppInfo> shareAppInfos; 
	
	ShareCustomAdapter(List<AppInfo> appInfos,Context self)
    {
         mInflater = LayoutInflater.from(self);
         shareAppInfos = appInfos;
         context = self;
    }
     public int getCount() {
    	 return shareAppInfos.size();
     }

     public Object getItem(int position) {
         return shareAppInfos.get(position);
     }

     public long getItemId(int position) {
         // The position doubles as the id, so ids are stable only while the list keeps its order.
         return position;
     }

     public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         // A null convertView means no recycled row is available, so one is inflated and its child
         // views are looked up once.
         if (convertView == null) {
             holder = new ViewHolder();
             convertView = mInflater.inflate(context.getResources().getIdentifier("popup_share_item", "layout", context.getPackageName()), null);
       
             // 取得控件对象
             holder.img = (ImageView) convertView.findViewById(context.getResources().getIdentifier("share_item_icon", "id", context.getPackageName()));                       
             holder.title = (TextView) convertView.findViewById(context.getResources().getIdentifier("share_item_name", "id", context.getPackageName())); 
             // 设置控件集到convertView
             convertView.setTag(holder);
         } else {
             // A recycled row already carries its holder in the tag, so no findViewById call is
             // needed.
             holder = (ViewHolder) convertView.getTag();
         }                    
        // 设置值
        holder.img.setBackground(shareAppInfos.get(position).getAppIcon());
        holder.title.setText(shareAppInfos.get(position).getAppName());
         return convertView;
     } 

      public class ViewHolder{
          public TextView title;
          public ImageView img;
      }
}
