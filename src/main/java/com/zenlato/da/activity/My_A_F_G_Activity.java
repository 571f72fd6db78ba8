/*
 * Shows one of three lists for the user id passed in the Intent: followed users, fans or groups,
 * chosen by the "Type" extra and shown in a pull-to-refresh ZrcListView. Each request runs on a
 * ThreadUtil background runnable, and the result reaches initFriendData or initData on the main
 * thread. Request type 2 means refresh and replaces the contents; request type 3 means load more
 * and appends. For the friend lists the ctime field is a paging cursor: it is reset to
 * Long.MAX_VALUE on refresh and moved to the last item's time after each page. When the list
 * belongs to the signed-in user, a long press on a person opens an action sheet to add a remark,
 * follow or unfollow, or open the profile.
 */
package com.zenlato.da.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.da.F;
import com.zenlato.da.R;
import com.zenlato.da.activity.widget.dialog.ActionSheetDialog;
import com.zenlato.da.activity.widget.pullrefreshListView.SimpleFooter;
import com.zenlato.da.activity.widget.pullrefreshListView.SimpleHeader;
import com.zenlato.da.activity.widget.pullrefreshListView.ZrcListView;
import com.zenlato.da.adapter.FriendsListAdapter;
import com.zenlato.da.adapter.GroupMineAdapter;
import com.zenlato.da.dao.domain.RelationUserWrap;
import com.zenlato.da.dao.domain.group.GroupDo;
import com.zenlato.da.dao.domain.group.GroupWrap;
import com.zenlato.da.handler.ActionAttenHandler;
import com.zenlato.da.handler.GetUserFriendsHandler;
import com.zenlato.da.handler.RemarkFriendsHandler;
import com.zenlato.da.runnable.ActionAttenRunnable;
import com.zenlato.da.runnable.GetUserFriendsRunnable;
import com.zenlato.da.runnable.GroupMineRunnable;
import com.zenlato.da.runnable.RemarkFriendsRunnable;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.StringUtil;
import com.zenlato.da.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class My_A_F_G_Activity extends SwipeBackActivity implements View.OnClickListener {
    private TextView back, title_name;
    private ZrcListView list_friends_gv;

    private List<GroupWrap> groupList = new ArrayList<>();
    private GroupMineAdapter groupMineAdapter;
    private List<RelationUserWrap> wraps = new ArrayList<>();
    private FriendsListAdapter friendAdapter;

    /**
     * Paging cursor for the friend lists. Long.MAX_VALUE asks for the newest page. After each page
     * it holds the time of the last item, so the next load-more continues from there.
     */
    private long ctime = Long.MAX_VALUE;

    /**
     * One of LIST_ATTEN, LIST_FANS or LIST_GROUP, read from the "Type" extra, and -1 before
     * onCreate. With any other value no adapter is set and every switch on it does nothing.
     */
    private int type = -1;
    /**
     * The user whose list is shown. It is compared with F.user's uid to decide whether long-press
     * actions are registered.
     */
    private int uid = 0;


    /**
     * Message code for mHandler, which reopens the remark dialog for the RelationUserWrap carried
     * under "User".
     */
    public static final int REMARK_SUCCESS = 100;

    public static final int LIST_ATTEN = 0;
    public static final int LIST_FANS = 1;
    public static final int LIST_GROUP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_my_a_f);
        // A value of 1000 makes this screen finish after it opens a profile, through the
        // two-argument startActivity helper.
        isDestroy = getIntent().getIntExtra("IsDestroy", 0);
        // Type must be read before initView, because initView picks the adapter from it.
        type = getIntent().getExtras().getInt("Type");
        uid = getIntent().getIntExtra("Uid", 0);
        initView();
        
        // The group handler in getMyGroupList dismisses this dialog when its response arrives.
        showProgressDialog(mBaseContext);

        switch (type) {
            case LIST_ATTEN:
            case LIST_FANS:
                // The first page is requested as a refresh (2), so it replaces the list. ctime is
                // still Long.MAX_VALUE here, so the newest entries come first.
                getFriendList(2, uid);
                break;
            case LIST_GROUP:
                getMyGroupList(2);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* 初始化控件 */
    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getIntent().getExtras().getString("Title"));
        list_friends_gv = (ZrcListView) findViewById(R.id.list_friends_gv);
        switch (type) {
            case LIST_ATTEN:
                friendAdapter = new FriendsListAdapter(My_A_F_G_Activity.this, wraps, uid);
                list_friends_gv.setAdapter(friendAdapter);
                // Enables the footer so that scrolling to the end fires the load-more listener.
                // The group branch never enables it here.
                list_friends_gv.startLoadMore();
                break;
            case LIST_FANS:
                friendAdapter = new FriendsListAdapter(My_A_F_G_Activity.this, wraps, uid);
                list_friends_gv.setAdapter(friendAdapter);
                list_friends_gv.startLoadMore();
                break;
            case LIST_GROUP:
                groupMineAdapter = new GroupMineAdapter(My_A_F_G_Activity.this, groupList);
                list_friends_gv.setAdapter(groupMineAdapter);
                break;
        }

        list_friends_gv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                switch (type) {
                    case LIST_ATTEN:
                    case LIST_FANS:
                        // Resets the cursor before a refresh so the request starts again from the
                        // newest entries instead of continuing after the last page.
                        ctime = Long.MAX_VALUE;
                        getFriendList(2, uid);
                        break;
                    case LIST_GROUP:
                        getMyGroupList(2);
                        break;
                }


            }
        });
        list_friends_gv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                switch (type) {
                    case LIST_ATTEN:
                    case LIST_FANS:
                        // Keeps the current ctime, so the request asks for entries after the last
                        // one already shown.
                        getFriendList(3, uid);
                        break;
                    case LIST_GROUP:
                        getMyGroupList(3);
                        break;
                }

            }
        });

        SimpleHeader header_new = new SimpleHeader(this);
        header_new.setTextColor(0xff919191);
        header_new.setCircleColor(getResources().getColor(R.color.refresh_color));
        list_friends_gv.setHeadable(header_new);

        SimpleFooter footer_new = new SimpleFooter(this);
        footer_new.setCircleColor(getResources().getColor(R.color.refresh_color));
        list_friends_gv.setFootable(footer_new);

        list_friends_gv.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                switch (type) {
                    case LIST_ATTEN:
                    case LIST_FANS:
                        // Tapping your own entry only shows a toast instead of opening the profile
                        // screen.
                        if (wraps.get(position).getUser().getUid() == F.user.getUid()) {
                            Toast.makeText(mBaseContext, "这是你自己哦~", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent go_Intent = new Intent(mBaseContext, OthersPersonalInfoActivity.class);
                            // The profile screen receives From 106, and both Uid and Fuid set to
                            // the tapped user's uid.
                            go_Intent.putExtra("From", 106);
                            go_Intent.putExtra("Uid", wraps.get(position).getUser()
                                    .getUid());
                            go_Intent.putExtra("Fuid", wraps.get(position).getUser()
                                    .getUid());
                            go_Intent.putExtra("IsDestroy", 1000);
                            // Uses the two-argument helper, so this screen also finishes when it
                            // was itself opened with IsDestroy 1000.
                            startActivity(go_Intent, isDestroy);
                        }
                        break;
                    case LIST_GROUP:
                        GroupWrap groupWrap = groupList.get(position);
                        Intent go_Intent = new Intent(mBaseContext, ChatGroupActivity.class);
                        // The chat screen gets a GroupDo holding only the face, nickname and id
                        // taken from the wrap's getMe(), passed under "kg".
                        GroupDo group = new GroupDo();
                        group.setGface(groupWrap.getMe().getGface());
                        group.setGnick(groupWrap.getMe().getGnick());
                        group.setId(groupWrap.getMe().getGroupid());
                        go_Intent.putExtra("kg", group);
                        startActivity(go_Intent);
                        break;
                }
            }
        });

        // Long-press handling is registered only when the list belongs to the signed-in user. On
        // anyone else's list a long press does nothing.
        if (uid == F.user.getUid()) {
            list_friends_gv.setOnItemLongClickListener(new ZrcListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(ZrcListView parent, View view, int position, long id) {
                    switch (type) {
                        case LIST_ATTEN:
                        case LIST_FANS:
                            // An entry whose uid is 100000 gets no action sheet.
                            if (wraps.get(position).getUser().getUid() != 100000) {
                                showRelationActionDialog(wraps.get(position));
                            }
                            break;
                        case LIST_GROUP:
                            GroupWrap groupWrap = groupList.get(position);
                            Intent go_Intent = new Intent(mBaseContext, ChatGroupActivity.class);
                            GroupDo group = new GroupDo();
                            group.setGface(groupWrap.getMe().getGface());
                            group.setGnick(groupWrap.getMe().getGnick());
                            group.setId(groupWrap.getMe().getGroupid());
                            go_Intent.putExtra("kg", group);
                            startActivity(go_Intent);
                            break;
                    }

                    // Returning true consumes the long press, so the normal item click does not
                    // also fire.
                    return true;
                }
            });
        }


    }

    /**
     * 初始化关注和粉丝好友列表
     *
     * @param wraps
     */
    public void initFriendData(List<RelationUserWrap> wraps, int requestType) {

        // Clears the header or footer indicator first, so it stops even when wraps is null and
        // nothing else happens.
        refreshComplete(requestType);
        if (wraps != null) {
            // For an empty page, a refresh empties the shown list. In both cases stopLoadMore
            // turns off further load-more, which ends paging.
            if (wraps.size() == 0) {
                Toast.makeText(mBaseContext, "暂无数据", Toast.LENGTH_SHORT).show();
                if (2 == requestType) {
                    this.wraps.clear();
                    friendAdapter.notifyDataSetChanged();
                }
                list_friends_gv.stopLoadMore();
            } else {
                // A non-empty page turns load-more back on, so a later refresh that returns data
                // undoes an earlier stopLoadMore.
                list_friends_gv.startLoadMore();
                switch (requestType) {
                    case 2:
                        this.wraps.clear();
                        break;
                }
                this.wraps.addAll(wraps);
                friendAdapter.notifyDataSetChanged();
                // The cursor comes from the last entry: futime for followed users, fedutime for
                // fans. For example, if the last of 20 followed users has futime T, the next
                // load-more sends ctime T and gets the entries after it.
                ctime = type == LIST_ATTEN ? this.wraps.get(this.wraps.size() - 1).getRelation().getFutime() :
                        wraps.get(wraps.size() - 1).getRelation().getFedutime();

            }
        }
    }

    /**
     * 初始化个人相关联我的群列表
     *
     * @param groupWraps
     */
    public void initData(List<GroupWrap> groupWraps, int requestType) {
        // Any non-empty group result replaces the whole list, even for request type 3. There is no
        // group paging cursor, so each request returns the full set.
        refreshComplete(requestType);
        if (groupWraps != null) {
            if (groupWraps.size() == 0) {
                Toast.makeText(mBaseContext, "暂无数据", Toast.LENGTH_SHORT).show();
                if (2 == requestType) {
                    groupList.clear();
                    groupMineAdapter.notifyDataSetChanged();
                }
            } else {
                groupList.clear();
                // Reverses the received list in place, so the adapter shows groups in the reverse
                // of server order.
                Collections.reverse(groupWraps);
                groupList.addAll(groupWraps);
                groupMineAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getFriendList(int requestType, int uid) {
        // Asks for 20 entries of the shown user after ctime. The boolean is true for followed
        // users and false for fans. The handler is built on Looper.myLooper(), so its callbacks
        // run on the calling thread, here the main thread.
        ThreadUtil.execute(new GetUserFriendsRunnable(F.user.getUid(), F.user.getSkey(), uid, 20, ctime, type == LIST_ATTEN,
                new GetUserFriendsHandler(Looper.myLooper(), My_A_F_G_Activity.this, requestType, 0)));
    }

    public void getMyGroupList(final int requestType) {
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so UI updates in handleMessage stay on the main thread.
        ThreadUtil.execute(new GroupMineRunnable(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                // The result arrives under "key_result". what -1 means failure, 0 means success,
                // and other codes are ignored apart from the progress dialog being dismissed.
                PPResultDo aprd = (PPResultDo) msg.getData().getSerializable("key_result");
                switch (msg.what) {
                    case -1:
                        // Falls back to a generic retry message when the server gives no error
                        // text.
                        String s = aprd.getErrorMsg() != null ? aprd.getErrorMsg() : "请求失败，请重试";
                        Toast.makeText(mBaseContext, s, Toast.LENGTH_SHORT).show();
                        refreshFail(requestType);
                        break;
                    case 0:
                        initData(JsonUtil.Json2List(aprd.getResult().toString(), GroupWrap.class), requestType);
                        break;
                }

            }
        }));
    }

    @Override
    public void receiveMessage(Object msg) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Type 2 marks the header refresh as successful and type 3 marks the footer load as done.
     * Other values change nothing.
     */
    public void refreshComplete(int requestType) {
        if (requestType == 2) {
            list_friends_gv.setRefreshSuccess("加载成功");
        } else if (requestType == 3) {
            list_friends_gv.setLoadMoreSuccess();
        }
    }

    /**
     * A failed load-more turns paging off with stopLoadMore instead of only clearing the footer.
     */
    public void refreshFail(int requestType) {
        if (requestType == 2) {
            list_friends_gv.setRefreshFail("加载失败");
        } else if (requestType == 3) {
            list_friends_gv.stopLoadMore();
        }
    }

    /**
     * The dialog widgets are fields because the click listeners and the timer task use them after
     * showRemarkDialog returns. Each call replaces them.
     */
    private Button btn_nick_neg, btn_nick_pos;
    private EditText edit_usernick;
    private Dialog nick_Dialog = null;

    public void showRemarkDialog(final RelationUserWrap user) {
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.view_nick_dialog, null);
        edit_usernick = (EditText) view.findViewById(R.id.edit_usernick);
        // Prefills the existing remark, or the user's nickname when the remark is blank.
        edit_usernick.setText(StringUtil.isBlank(user.getRelation().getRemark()) ? user.getUser().getNick() : user.getRelation().getRemark());
        btn_nick_neg = (Button) view.findViewById(R.id.btn_nick_neg);
        btn_nick_pos = (Button) view.findViewById(R.id.btn_nick_pos);
        btn_nick_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nick_Dialog.dismiss();
            }
        });
        btn_nick_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a toast. Otherwise the trimmed text is sent and the
                // dialog closes at once without waiting for the result.
                if (edit_usernick.getText().toString().equals("")) {
                    Toast.makeText(mBaseContext, "昵称不能空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The same uid and trimmed remark go to both the runnable and its handler.
                    ThreadUtil.execute(new RemarkFriendsRunnable(user.getUser().getUid(), edit_usernick.getText().toString().trim(), new RemarkFriendsHandler(user.getUser().getUid(), edit_usernick.getText().toString().trim(), Looper.myLooper(), My_A_F_G_Activity.this)));
                    nick_Dialog.dismiss();
                }
            }
        });
        nick_Dialog = new Dialog(mBaseContext, R.style.AlertDialogStyle);
        nick_Dialog.setContentView(view);
        nick_Dialog.show();
        // Shows the soft keyboard 200 ms after the dialog opens, giving the EditText time to be
        // attached. The one-shot Timer cancels itself after it runs.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager iManager = (InputMethodManager) edit_usernick.getContext().getSystemService(INPUT_METHOD_SERVICE);
                iManager.showSoftInput(edit_usernick, 0);
                timer.cancel();
            }

        }, 200);
    }

    /**
     * Updates only the first entry with this uid, locally without a refetch, then redraws the
     * list.
     */
    public void remarkSuccess(int uid, String remark) {
        for (int i = 0; i < wraps.size(); i++) {
            if (wraps.get(i).getUser().getUid() == uid) {
                wraps.get(i).getRelation().setRemark(remark);
                break;
            }
        }
        friendAdapter.notifyDataSetChanged();
    }

    public void showRelationActionDialog(final RelationUserWrap user) {
        // Builds a cancelable three-item sheet: remark, follow or unfollow, and view profile. The
        // second label is "取消关注" when isFollow is true and "关注" otherwise.
        new ActionSheetDialog(My_A_F_G_Activity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("备注", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showRemarkDialog(user);
                            }
                        })
                .addSheetItem(user.getRelation().isFollow() ? "取消关注" : "关注", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Shows progress until the follow request's handler reports back.
                                showProgressDialog(mBaseContext);
                                // Passes the current follow state, or false when there is no
                                // relation.
                                ThreadUtil.execute(new ActionAttenRunnable(user.getUser().getUid(), user.getRelation() == null ? false : user.getRelation().isFollow(), new ActionAttenHandler(My_A_F_G_Activity.this)));
                            }
                        })
                .addSheetItem("查看资料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent go_Intent = new Intent(mBaseContext, OthersPersonalInfoActivity.class);
                                go_Intent.putExtra("From", 106);
                                go_Intent.putExtra("Uid", user.getUser()
                                        .getUid());
                                go_Intent.putExtra("Fuid", user.getUser()
                                        .getUid());
                                go_Intent.putExtra("IsDestroy", 1000);
                                startActivity(go_Intent, isDestroy);
                            }
                        }).show();
    }

    public void ActionAttenSuccess() {

        // After a follow change, reloads this list from the newest page.
        ctime = Long.MAX_VALUE;
        getFriendList(2, uid);

        // Also reloads the friend data of a running MyRelationShipActivity, if there is one, so
        // that screen matches the change.
        if (getActivity(MyRelationShipActivity.class) != null) {
            getActivity(MyRelationShipActivity.class).getFriendData();
            getActivity(MyRelationShipActivity.class).getFriendList(2);
        }
    }

    /**
     * The IsDestroy extra received by this screen; the two-argument startActivity helper reads it.
     */
    private int isDestroy;


    /**
     * Handles only REMARK_SUCCESS; other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REMARK_SUCCESS:
                    showRemarkDialog((RelationUserWrap) msg.getData().getSerializable("User"));
                    break;
            }
        }
    };

    /**
     * Starts the target first and then finishes this screen only when isDestroy is 1000, so the
     * new screen replaces this one in the back stack.
     */
    private void startActivity(Intent intent, int isDestroy) {
        startActivity(intent);
        if (isDestroy == 1000) {
            finish();
        }
    }
}
