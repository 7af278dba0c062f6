/*
 * Shows the user centre screen: the user's name and round avatar, plus rows that open the
 * favourites list, a score page, an invite-code page and a microblog page. Tapping the avatar
 * while logged in starts a picture picker, and the picked image drives a chain of callbacks.
 * onActivityResult shows the image and fills imageListEntity, then runs ftpAction. Its callback
 * stores ftpInfo and calls submitFtpUploadinfo, which queues the FTP upload. When the upload
 * manager reports a count, headAtion posts the new image path, and its response updates the stored
 * user model and the saved head URL.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravator.des.DESUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.dravator.d0432.R;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.help.BitMapCirUnits;
import net.dravator.main.help.ImageDispose;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Rounded avatar from the last picked picture; while it is non-null, onResume skips reloading
	 * the head from the user model, and headAtion's callback resets it to null once the server
	 * confirms the new image.
	 */
	private Bitmap headCircle = null;

	/**
	 * Stays "0" until onResume finds a user model, so the web-page links below are built with
	 * whatever value was last read.
	 */
	private String userId = "0";
	/**
	 * The user id is appended directly at click time, so this string must keep ending with
	 * "userid=".
	 */
	private String url_user_invite_code = HttpParams.appConfing[0] + "UserInvitCode/Index?xyaid=" + HttpParams.appConfing[1] + "&userid=";
	/**
	 * The literal "$userId" is a placeholder replaced in onClick; for example, userId "57" turns
	 * the tail into "&xyuid=57".
	 */
	private String URL_USER_SCORE = HttpParams.appConfing[0] + "User/UserIndex?xyaid=" + HttpParams.appConfing[1] + "&xyuid=$userId";
	private boolean isSubmiting=false;

	private RelativeLayout rllCollection;
	private RelativeLayout rllInvite;
	private RelativeLayout rllJiFen;
	private RelativeLayout rllweibo;
	private TextView tvUserName;
	private ImageView ivUserHeadImg;

	/**
	 * Created once per activity and shared by every upload this fragment queues; its count
	 * listener is set again on each submit.
	 */
	private UploadThreadManager uploadThreadManager;
	private FtpAction ftpAction;
	private RequestAction headAtion;
	private FtpUploadInfo ftpInfo;
	/**
	 * Holds the picked picture's path and rounded bitmap between onActivityResult and
	 * submitFtpUploadinfo, which reads it after the server info arrives.
	 */
	ImageList imageListEntity;
	/**
	 * Remote-relative path and size of the queued upload; the upload count listener only sends the
	 * head request while this is non-null.
	 */
	Img img ;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		showRightButton(view,"用户中心",R.drawable.setting_icon);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);

		rllCollection = (RelativeLayout) view.findViewById(R.id.rllCollection);
		rllInvite = (RelativeLayout) view.findViewById(R.id.rllInvite);
		rllJiFen = (RelativeLayout) view.findViewById(R.id.rllJiFen);
		rllweibo = (RelativeLayout) view.findViewById(R.id.rllweibo);

		ivUserHeadImg = (ImageView) view.findViewById(R.id.ivUserHead);

		rllCollection.setOnClickListener(this);
		rllInvite.setOnClickListener(this);
		rllJiFen.setOnClickListener(this);
		rllweibo.setOnClickListener(this);

		ivUserHeadImg.setOnClickListener(this);

		return view;
	}

	/**
	 * Sets up both request objects only after the view exists, because setUserName writes to views
	 * found in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserName();
		uploadThreadManager = new UploadThreadManager();
		ftpAction = new FtpAction(getActivity());
		ftpAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = ftpAction.getData();
				if (object != null) {
					ftpInfo = (FtpUploadInfo) object;
					submitFtpUploadinfo();
				}
			}
		});
		ftpAction.getPODCAST_FTP("general/GetPicServer");//得到服务器路径
		
		// Its response carries the saved head image; it runs only from the upload count listener
		// below.
		headAtion = new RequestAction(getActivity());
		headAtion.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				System.out.println();
			}

			@Override
			public void onPostExecute() {
				if (headAtion.getData() != null) {
					UserModelList userList = (UserModelList) headAtion
							.getData();
					UserModel model = userList.getData();
					if (model != null) {
						UIApplication.application.getUserModel().setImgUrl(
								model.getImgUrl());
						SharedPreferencesDao.saveUserHead(getActivity(),
								model.getImgUrl());
						// Clearing the local bitmap lets the next onResume reload the avatar from
						// the URL just saved.
						headCircle = null;
					}
					ToastView.showToast(userList.getMsg());
				}
			}
		});
		

	}

	/**
	 * Builds the FTP connection from the encrypted fields of ftpInfo, queues the picked file for
	 * upload and registers the listener that reports the uploaded path to the server. It must run
	 * after ftpInfo is set, which the ftpAction callback guarantees.
	 */
	public void submitFtpUploadinfo() {
		
        isSubmiting=true;
		FtpEntity ftpEntity = new FtpEntity();
		try {
			ftpEntity.setFtpCreateNewDir(DESUtils
					.decryptDES(ftpInfo.getPath(),
							"YOUR_DES_KEY"));
			ftpEntity.setFtpUploadIp(DESUtils.decryptDES(
					ftpInfo.getIp(), "YOUR_DES_KEY"));
			String strPort = DESUtils.decryptDES(ftpInfo.getPort(),
					"YOUR_DES_KEY");
			// An empty decrypted port becomes 0 so parseInt does not throw; a non-numeric port
			// still throws and lands in the catch.
			if (TextUtils.isEmpty(strPort))
				strPort = "0";
			ftpEntity.setPort(Integer.parseInt(strPort));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(
					ftpInfo.getUserName(), "YOUR_DES_KEY"));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(
					ftpInfo.getUserPwd(), "YOUR_DES_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any decrypt or parse failure stops here, so nothing is queued and no head request is
			// sent.
			Log.v("DEG", e.getMessage());
			return;
		}

		if (imageListEntity != null) {
			String localPath = imageListEntity.getMediaPath();
			if (!TextUtils.isEmpty(localPath)) {
				String remotePath = UploadManager.getFtpRemotePath(localPath,
						ftpEntity.getFtpCreateNewDir());
				// Keeps the part of the remote path after the directory's length; e.g. directory
				// "pics" (4 characters) and remote path "pics/a.jpg" give "/a.jpg", which is what
				// the server receives as imgUrl.
				String filePath = remotePath.substring(ftpEntity
						.getFtpCreateNewDir().length(), remotePath.length());
				img = new Img();
				img.setUrl(filePath);
				// The size comes from the rounded bitmap stored in imageListEntity, not from the
				// file on disk.
				img.setWidth(imageListEntity.getBitmap().getWidth());
				img.setHeight(imageListEntity.getBitmap().getHeight());
				UploadFileEntity uploadFileEntity = new UploadFileEntity();
				uploadFileEntity.setLocalFilePath(localPath);
				uploadFileEntity.setRemoteFilePath(remotePath);
				uploadThreadManager.addUploadTask(uploadFileEntity,getActivity(),ftpEntity);
			}
		}
		uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
			
			@Override
			public void count(int size) {
				// The size argument is ignored; the request goes out whenever img is set, using
				// the server id from the same ftpInfo.
				if(img != null){
					RequestpPara para = new RequestpPara();
					para.getPara().put("action", HttpParams.USERHEADACTION);
					para.getPara().put("serverId", ftpInfo.getId());
					para.getPara().put("imgUrl", img.getUrl());
					para.setTargetClass(UserModelList.class);
					para.isIndepenAnalysis = false;
					para.isCache = false;
					headAtion.setRequestpPara(para);
					headAtion.execute(true);
				}
			}
		});
	}

	/**
	 * Refreshes userId from the current user model and redraws the head unless a freshly picked
	 * avatar is still pending confirmation.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (UIApplication.application.getUserModel() != null) {
			userId = UIApplication.application.getUserModel().getUserId()
					+ "";
		}

		if (headCircle == null) {
			setUserName();
		}
		
		UIMainApplication.getInstance().getInitInfo();

	}

	@Override
	public void onClickRight() {
		super.onClickRight();

		SettingActivity.launcher(getActivity(), SettingActivity.class, null);

	}

	/**
	 * The avatar, score and invite rows first call LoginHelper.login and do nothing when it
	 * returns false; favourites and microblog open without that check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivUserHead:
			if (LoginHelper.login(getActivity(), true, false)){
				Intent intent = new Intent(getActivity(),
						SelectPicActivity.class);
				startActivityForResult(intent,
						SelectPicActivity.REQULT_CODE);
			}
			break;
		case R.id.rllJiFen:
			if (LoginHelper.login(getActivity(), true, false)) {
				Bundle b = new Bundle();
				b.putString("title", "我的积分");
				b.putInt("code", 1);// 区分什么样式
				// The score page receives style code 1 and a visible title bar (isHide false),
				// while the invite page below hides it and passes hasComParam 0.
				String scoreUrl = URL_USER_SCORE.replace("$userId", userId);
				Log.i("MineFragment", "积分连接地址："+scoreUrl);
				b.putString("linkUrl", scoreUrl);
				b.putBoolean("isHide", false);
				b.putBoolean("isShare", false);
				WapDetailActivity.launcher(getActivity(),
						WapDetailActivity.class, b);
			}
			break;
		case R.id.rllCollection:
			CollectionNewsActivity.launcher(getActivity(),
					CollectionNewsActivity.class, null);
			break;
		case R.id.rllInvite:
			if (LoginHelper.login(getActivity(), true, false)) {
				Bundle b = new Bundle();
				b.putString("title", "邀请码");
				b.putString("linkUrl", url_user_invite_code + userId);
				Log.i("MineFragment", "url inviteCode="+url_user_invite_code + userId);
				b.putBoolean("isHide", true);
				b.putBoolean("isShare", false);
				b.putInt("hasComParam", 0);
				WapDetailActivity.launcher(getActivity(),
						WapDetailActivity.class, b);
			}
			break;
		case R.id.rllweibo:
			gotoWeibo();
			break;
		}
	}

	private void gotoWeibo() {
		Bundle bunWeb = new Bundle();
		bunWeb.putString("title", getResources().getString(R.string.xianju_weibo));
		// The link is taken straight from the shared app config array; no user id is added.
		bunWeb.putString("linkUrl", TempHttpParams.appConfing[8]);
		bunWeb.putBoolean("isShare", false);
		WapDetailActivity.launcher(getActivity(),WapDetailActivity.class, bunWeb);
	}

	/**
	 * Three outcomes: no user shows the login text and login image; a user with an empty image URL
	 * gets the default head; otherwise the URL is loaded asynchronously, shown rounded when it
	 * loads and replaced by the default head when it fails.
	 */
	public void setUserName() {
		UserModel userEntity = UIApplication.application.getUserModel();
		if (userEntity != null) {
			tvUserName.setText(userEntity.getUserName());
			if (!TextUtils.isEmpty(userEntity.getImgUrl())) {
				ImageLoader.getInstance().displayImage(userEntity.getImgUrl(),
						ivUserHeadImg, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								ivUserHeadImg
										.setImageResource(R.drawable.user_head_default);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap bitmap) {
								// The loaded bitmap is cropped round before display, matching how
								// a freshly picked picture is shown.
								Bitmap bitmapBg = BitMapCirUnits.getIns().doHandle(bitmap);
								ivUserHeadImg.setImageBitmap(bitmapBg);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				ivUserHeadImg.setImageResource(R.drawable.user_head_default);
			}

		} else {
			tvUserName.setText(R.string.user_login);
			ivUserHeadImg.setImageResource(R.drawable.user_head_login);
		}
	}

	/**
	 * requestCode and resultCode are not checked, so any returned intent with extras is treated as
	 * a picked picture whose path is in "filePath".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a cancelled picker returns no data
		Bundle b = data != null ? data.getExtras() : null;
		if (b != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			String path = data.getStringExtra("filePath");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// A missing "filePath" extra makes the File constructor throw, and the catch below
				// then skips the whole upload chain.
				Uri uri = Uri.fromFile(new File(path));

				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getActivity().getContentResolver(), uri);
				// The JPEG bytes written to out are not read afterwards; the bitmap itself is
				// handed to ImageDispose.saveBitmap with the picked path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				ImageDispose.saveBitmap(bitmap, path);

				out.flush();
				out.close();
				// Setting headCircle here keeps onResume from overwriting the new picture with the
				// old URL before the upload is confirmed.
				headCircle = BitMapCirUnits.getIns().doHandle(bitmap);
				ivUserHeadImg.setImageBitmap(headCircle);
				imageListEntity = new ImageList();
				imageListEntity.setBitmap(headCircle);
				imageListEntity.setMediaPath(path);
				imageListEntity.setMediaType(2);
				// Starts the server-info request; its callback calls submitFtpUploadinfo, which
				// reads imageListEntity, so the entity must be filled first.
				ftpAction.execute(true);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}

}
