/*
 * Backs a list of homework entries: each row is inflated once, and its views are cached in a
 * ViewHolder that is stored as the tag on the row, its button and its item layout. getView writes
 * the current position into that holder and binds the HomeWorkInfo at that index. A tap on the row
 * or the button reads the position back and calls callHomeWorkDetail, which picks a screen from
 * the entry's replied flag and work_type. The caller's list is kept by reference rather than
 * copied, and the context is cast to Activity on every tap.
 */
package com.android.jj.superstudent.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superproject.image.ImageDownloader;
import com.android.jj.superstudent.ExamActivity;
import com.android.jj.superstudent.HomeWorkAnswerActivity;
import com.android.jj.superstudent.HomeWorkPreviewReviewAnswerActivity;
import com.android.jj.superstudent.HomeWorkSubmitActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.VideoHomeWorkActivity;
import com.android.jj.superstudent.VworkanalysisActivity;
import com.android.jj.superstudent.WorkanalysisActivity;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭作业列表.
 */
public class HomeWorkListAdpter extends BaseAdapter {

	/**
	 * Every element is cast to HomeWorkInfo when bound or tapped, so the list must hold only that
	 * type; the constructor replaces this empty list with the caller's.
	 */
	private ArrayList mDatas = new ArrayList();

	private Context mContext;
	private LayoutInflater inflater; // 视图容器

	/**
	 * Passing a null list makes getCount throw; passing a non-Activity context fails only later,
	 * with a ClassCastException on the first tap.
	 */
	public HomeWorkListAdpter(Context context, ArrayList list) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		mDatas = list;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means a fresh row: build the holder and listeners once; recycled rows
		// reuse both.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.homeworklist_listitem, null);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_header);
			holder.tvRealname = (TextView) convertView.findViewById(R.id.tv_realname);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btnSubmit = (Button) convertView
					.findViewById(R.id.btn_submit);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvStopTime = (TextView) convertView.findViewById(R.id.tv_stop_time);

			holder.tvWorkDateEnd = (TextView) convertView
					.findViewById(R.id.tv_work_date_end);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);

            // Both clickable views carry the same holder, so a listener can find the row's current
            // position after recycling without being recreated.
            holder.llItem.setTag(holder);
			holder.btnSubmit.setTag(holder);
			convertView.setTag(holder);

			holder.btnSubmit
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position is read at click time from the holder, not captured when the
					// listener was made, because a recycled row now shows a different entry.
					int position = ((ViewHolder) v.getTag()).position;
					callHomeWorkDetail(position);
				}
			});

			holder.llItem
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = ((ViewHolder) v.getTag()).position;
					callHomeWorkDetail(position);
				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must run on every bind; otherwise a recycled row would open the entry it showed before.
		holder.position = position;

		new ImageDownloader().loadImage(
				((HomeWorkInfo) mDatas.get(position)).avatar, holder.ivHeader,
				mContext, 102);

		holder.tvRealname.setText(((HomeWorkInfo) mDatas.get(position)).realname);
		holder.tvTime.setText(((HomeWorkInfo) mDatas.get(position)).work_date);

		// Replied entries get the check label, others the answer label, matching the two branches
		// of callHomeWorkDetail.
		if (((HomeWorkInfo) mDatas.get(position)).replied) {
			holder.btnSubmit.setText(mContext
					.getString(R.string.str_go_check));
		} else {
			holder.btnSubmit.setText(mContext
					.getString(R.string.str_homework_go_answer));
		}

		holder.tvTitle.setText(((HomeWorkInfo) mDatas.get(position)).work_title);
		holder.tvStopTime.setText(((HomeWorkInfo) mDatas.get(position)).work_expire);

		// lExpiredTime is in seconds, so it is scaled to milliseconds before comparing with the
		// clock: 1,500,000,000 becomes 1,500,000,000,000 ms. The overdue marker also shows at the
		// exact expiry instant because of >=.
		if (System.currentTimeMillis() >= ((HomeWorkInfo) mDatas.get(position)).lExpiredTime*1000L) {

			holder.tvWorkDateEnd.setVisibility(View.VISIBLE);

		} else {
			holder.tvWorkDateEnd.setVisibility(View.GONE);
		}

        // work_type codes "1", "2" and "4" get their own labels; any other value, including null,
        // falls to the normal label, since equals is called on the literal.
        if ("1".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
            holder.tvType.setText(mContext.getString(R.string.str_video_homework));
        } else if ("2".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
            holder.tvType.setText(mContext.getString(R.string.str_homework_exam));
        } else if ("4".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
            holder.tvType.setText(mContext.getString(R.string.str_homework_challenge));
        } else {
            holder.tvType.setText(mContext.getString(R.string.str_homework_normal));
        }

		return convertView;
	}

	/**
	 * 调用详细.
	 */
	final void callHomeWorkDetail(int position) {
		// Dispatch has two levels: replied decides review versus answer, then work_type picks the
		// screen, using the same codes as the label in getView.
		if (((HomeWorkInfo) mDatas.get(position)).replied) {
            if ("1".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
                // The child id comes from the "ChildInfo" preferences and falls back to an empty
                // string if it was never stored.
                SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
                String childuid = sp.getString("child_id", "");

                Intent intent = new Intent(mContext,
                        VworkanalysisActivity.class);
                intent.putExtra("childuid", childuid);
                intent.putExtra("wkc_id", ((HomeWorkInfo) mDatas.get(position)).wkc_id);

                ((Activity) mContext).startActivity(intent);
            } else if ("2".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
                SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
                String childuid = sp.getString("child_id", "");

                Intent intent = new Intent(mContext,
                        WorkanalysisActivity.class);
                intent.putExtra("childuid", childuid);
                intent.putExtra("wkc_id", ((HomeWorkInfo) mDatas.get(position)).wkc_id);

                ((Activity) mContext).startActivity(intent);
            } else if ("4".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {

                Intent intent = new Intent(mContext,
                        HomeWorkPreviewReviewAnswerActivity.class);
                intent.putExtra("wkc_id", ((HomeWorkInfo) mDatas.get(position)).wkc_id);

                ((Activity) mContext).startActivity(intent);
            } else {
                // Unlike the typed branches, plain homework hands over the whole entry, so
                // HomeWorkInfo must be Serializable or this cast throws.
                Intent intent = new Intent(mContext,
                        HomeWorkAnswerActivity.class);
                intent.putExtra("detail", (Serializable) mDatas.get(position));

                ((Activity) mContext).startActivity(intent);
            }
		} else {
            if ("1".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
                SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
                String childuid = sp.getString("child_id", "");

                Intent intent = new Intent(mContext,
                        VideoHomeWorkActivity.class);
                intent.putExtra("childuid", childuid);
                intent.putExtra("wkc_id", ((HomeWorkInfo) mDatas.get(position)).wkc_id);
                ((Activity) mContext).startActivity(intent);
            } else if ("2".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
                SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
                String childuid = sp.getString("child_id", "");

                Intent intent = new Intent(mContext,
                        ExamActivity.class);
                intent.putExtra("childuid", childuid);
                intent.putExtra("wkc_id", ((HomeWorkInfo) mDatas.get(position)).wkc_id);
                ((Activity) mContext).startActivity(intent);
            } else if ("4".equals(((HomeWorkInfo) mDatas.get(position)).work_type)) {
                // For type "4", work_desc must be non-empty and hold "_" after at least one
                // character; for "12_x", i is 2 and stageId is "12". For "_x", i is 0, nothing
                // opens and the tap is ignored.
                if (!TextUtils.isEmpty(((HomeWorkInfo) mDatas.get(position)).work_desc)) {
                    int i = ((HomeWorkInfo) mDatas.get(position)).work_desc.indexOf("_");
                    if (i > 0) {
                        // If the external package is absent, the tap does nothing and gives no
                        // message.
                        if (checkLeleApkInstalled(mContext)) {
                            SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
                            String child_usertoken = sp.getString("child_usertoken", "");
                            String stageId = ((HomeWorkInfo) mDatas.get(position)).work_desc.substring(0, i);
                            Intent intent1 = new Intent(Intent.ACTION_MAIN);
                            // NEW_TASK is set because the target is an activity in another app's
                            // package, named explicitly through the ComponentName below.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName cn = new ComponentName("com.leleketang.SchoolFantasyHonghe", "org.cocos2dx.cpp.AppActivity");
                            intent1.setComponent(cn);
                            intent1.putExtra("from", "examplevendor");
                            // stageId is spliced in as a bare JSON number and the token as a
                            // quoted string, so a non-numeric prefix yields a payload that is not
                            // valid JSON.
                            intent1.putExtra("data", "{\"target\":\"stage\", \"stage_id\":"+stageId+",\"token\":\""+child_usertoken+"\"}");
                            ((Activity) mContext).startActivity(intent1);
                            // This branch sets the session key isRefreshHomeWorkList to true; none
                            // of the other launches here do.
                            Session.getSession().put("isRefreshHomeWorkList", true);
                        }
                    }
                }
            } else {
                // Only unanswered plain homework is started for a result, with request code 11, so
                // this is the one path that reports back to the hosting Activity.
                Intent intent = new Intent(mContext,
                        HomeWorkSubmitActivity.class);
                intent.putExtra("detail", (Serializable) mDatas.get(position));
                ((Activity) mContext).startActivityForResult(intent, 11);
            }
		}
	}

    /**
     * Looks up the package with no flags; NameNotFoundException is caught, its trace printed, and
     * false returned, so a missing app never throws out of a tap.
     */
    private boolean checkLeleApkInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.leleketang.SchoolFantasyHonghe", 0);
            if (info != null) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * position starts at -1 and holds a real index only after getView binds the row.
	 */
	class ViewHolder {

		int position;

		ViewHolder() {
			super();
			position = -1;
		}

		LinearLayout llItem;
		ImageView ivHeader;
		TextView tvRealname;
		TextView tvTime;
		Button btnSubmit;
		TextView tvTitle;
		TextView tvStopTime;
		TextView tvType;
		TextView tvWorkDateEnd;

	}
}
