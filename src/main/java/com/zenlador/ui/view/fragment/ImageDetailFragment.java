/*
 * Shows one image full screen: a preview from preImageUrl is drawn while a DownloadTask is started
 * for originImageUrl, and the file saved in the image directory then replaces it. groundyCallbacks
 * receives the task's progress, cancel, failure and success; success picks a view by the file: a
 * GIF view, a subsampling view for very tall images, or a PhotoView. Taps on any image view close
 * the host activity, and long presses on the full-size views offer a list whose first entry copies
 * the file to the album. onDestroy passes the same pagerPosition + 1000 number used when the task
 * starts and ends both Rx subscriptions.
 */
package com.zenlador.ui.view.fragment;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.groundy.DownloadTask;
import com.zenlador.ui.network.groundy.Groundy;
import com.zenlador.ui.network.groundy.GroundyService;
import com.zenlador.ui.network.groundy.e;
import com.zenlador.ui.network.groundy.annotations.OnCancel;
import com.zenlador.ui.network.groundy.annotations.OnFailure;
import com.zenlador.ui.network.groundy.annotations.OnProgress;
import com.zenlador.ui.network.groundy.annotations.OnSuccess;
import com.zenlador.ui.network.groundy.annotations.Param;
import com.zenlador.ui.network.model.util.ImageUtils;
import com.zenlador.ui.network.model.util.StorageUtils;
import com.zenlador.ui.network.model.util.FileUtils;
import com.zenlador.ui.network.model.util.UrlUtils;
import com.zenlador.ui.view.ImageViewActivity;
import com.zenlador.ui.view.PhotoActivity;
import com.zenlador.ui.widget.SectorProgressView;
import com.zenlador.ui.widget.StatusView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends MyFragment {
	private StatusView touchImageView;
	private StatusView gifImageView;
	private String preImageUrl;
	private int pagerPosition;
	/**
	 * Always the image directory plus the file name of originImageUrl; it is set in onCreateView
	 * and again in onSuccess, and saveImage copies from it.
	 */
	private String imageFilePath;
	private View container;
	private View rootView;
	private SubsamplingScaleImageView scaleImageView;

	private PhotoView photoView;
	private Subscription subscription;
	private boolean forAdapter;
	private SectorProgressView progressView;
	private String originImageUrl;
	private Subscription loadSubscription;

	public ImageDetailFragment() {
	}

	private View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments both URLs stay null; a missing pager position reads as 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			preImageUrl = bundle.getString("key_pre_image_url");
			pagerPosition = bundle.getInt("key_pager_position");
			originImageUrl = bundle.getString("key_orgin_image_url");
			forAdapter = bundle.getBoolean("key_for_adapter", false);
		}
	}

	private final Object groundyCallbacks = new Object() {
		@OnCancel(DownloadTask.class)
		public void onCancel() {
			// The path is built the same way as in onSuccess, so the file removed here is the one
			// a finished download would show; with it gone, the exists checks in onCreateView and
			// saveImage do not find it.
			String fileName = UrlUtils.getFileName(originImageUrl);
			String filePath = StorageUtils.getImageDir() + fileName;
			/**clear existed file*/
			if (FileUtils.exists(filePath)) {
				FileUtils.delete(filePath);
			}
			// Only the progress view is hidden; the preview stays up because touchImageView is
			// hidden only in onSuccess.
			progressView.setVisibility(View.GONE);
		}

		@OnSuccess(DownloadTask.class)
		public void onSuccess() {
			String fileName = UrlUtils.getFileName(originImageUrl);
			imageFilePath = StorageUtils.getImageDir() + fileName;
			// Example: "a.gif" goes to the GIF view, a 3000-pixel-tall JPEG to the subsampling
			// view, and a 1000-pixel-tall one to the PhotoView.
			if (imageFilePath.endsWith(".gif")) {
				gifImageView.setVisibility(View.VISIBLE);
				gifImageView.setImageUrlAndReUseGif(ImageDetailFragment.this, imageFilePath);
			} else if (ImageUtils.getImageHeight(imageFilePath) > 2048) {
				scaleImageView.setVisibility(View.VISIBLE);
				// Starts transparent so the fade below can bring it in.
				scaleImageView.setAlpha(0f);
				scaleImageView.setImage(ImageSource.uri(imageFilePath));
				// This ratio fits the image width to the screen, e.g. a 1080-pixel screen and a
				// 540-pixel image give 2. It is both the minimum and the starting zoom, with the
				// centre given as source point (0,0).
				float scale = (WeLikeApp.getInstance().getScreenWidth() / ImageUtils.getImageWidth(imageFilePath));
				scaleImageView.setMinScale(scale);
				scaleImageView.setScaleAndCenter(scale, new PointF(0, 0));
			} else {
				photoView.setImageURI(Uri.parse(imageFilePath));
			}
			if (!imageFilePath.endsWith(".gif")) {
				// Only the tall-image branch above made scaleImageView visible, so it fades in
				// from alpha 0; otherwise the PhotoView that was just given the URI is shown.
				if (scaleImageView.getVisibility() == View.VISIBLE) {
					scaleImageView.animate().alpha(1f).setDuration(200).start();
				} else {
					photoView.setVisibility(View.VISIBLE);
				}
			}
			// The preview and progress are removed only after the full image is placed.
			touchImageView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
		}

		@OnProgress(DownloadTask.class)
		public void onProgress(@Param("com.telly.groundy.key.PROGRESS") int progress) {
			progressView.setVisibility(View.VISIBLE);
			progressView.setPercent(progress);
		}

		@OnFailure(DownloadTask.class)
		public void onFailure(@Param("com.telly.groundy.key.ERROR") String error) {
			/**clear existed file*/
			String fileName = UrlUtils.getFileName(originImageUrl);
			String filePath = StorageUtils.getImageDir() + fileName;
			if (FileUtils.exists(filePath)) {
				FileUtils.delete(filePath);
			}
			progressView.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_image, container, false);
		touchImageView = (StatusView) rootView.findViewById(R.id.show_touchimage);
		progressView = (SectorProgressView) rootView.findViewById(R.id.download_progress);
		photoView = (PhotoView) rootView.findViewById(R.id.photo_view);
		scaleImageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.scaleImageView);
		gifImageView = (StatusView) rootView.findViewById(R.id.gifImageView);
		touchImageView.setScaleType(StatusView.SCALE_TYPE_FIT_CENTER);

		this.container = rootView.findViewById(R.id.container);
		scaleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishHostActivity();
			}
		});
		scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOptionsDialog();
				return true;
			}
		});
		touchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishHostActivity();
			}
		});
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finishHostActivity();
			}
		});
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOptionsDialog();
				return true;
			}
		});
		gifImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishHostActivity();
			}
		});
		gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOptionsDialog();
				return true;
			}
		});

		String fileName = UrlUtils.getFileName(originImageUrl);
		imageFilePath = StorageUtils.getImageDir() + fileName;
		//图片存在不使用预览图
		if (!TextUtils.isEmpty(preImageUrl)) {
			// A file already on disk from an earlier download skips the preview, but the download
			// below still starts.
			if (!FileUtils.exists(imageFilePath)) {
				touchImageView.setImageUrlAndReUse(this, preImageUrl);
			}
		}
		// Shown even when no preview was loaded; onSuccess hides it.
		touchImageView.setVisibility(View.VISIBLE);
		startDownload();
		return rootView;
	}

	private void finishHostActivity() {
		// Nothing happens when the fragment is detached or the host is neither ImageViewActivity
		// nor PhotoActivity.
		if (getActivity() != null) {
			if (getActivity() instanceof ImageViewActivity) {
				((ImageViewActivity) getActivity()).finishActivity();
			} else if (getActivity() instanceof PhotoActivity) {
				((PhotoActivity) getActivity()).finishActivity();
			}
		}
	}

	private void showOptionsDialog() {
		if (getActivity() != null) {
			DialogUtils.showListDialog(getActivity(), getResources().getStringArray(R.
									array.image_detail_option_array),
							optionClickListener);
		}
	}

	AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only position 0 of image_detail_option_array acts; other positions do nothing.
			switch (position) {
				case 0:
					saveImage();
					break;

				default:
					break;

			}
		}
	};

	public void saveImage() {
		// The copy and media scan run on the io scheduler, and the result is handled on the main
		// thread.
		loadSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				if (FileUtils.exists(imageFilePath)) {
					String path = FileUtils.copyToAlbum(imageFilePath);
					// When the file is absent or the copy returns an empty path, nothing is
					// emitted, so no toast appears.
					if (!TextUtils.isEmpty(path)) {
						FileUtils.notifyMediaScanner(path, getActivity());
						if (!subscriber.isUnsubscribed()) {
							subscriber.onNext(true);
						}
					}
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean bool) {
				if (bool) {
					ToastUtils.show(R.string.pic_save_success);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// save errors are ignored
			}
		});
	}

	@Override
	public void onDestroy() {
		// This is the same pagerPosition + 1000 number startDownload passes; the result is only
		// logged.
		e.a(getActivity(), pagerPosition + 1000, new e.a_2() {
			@Override
			public void a(int resultCode, GroundyService.a_2 result) {
				Log.d("cancelTasksByGroup", "" + result);
			}
		});
		// Unsubscribing keeps the save toast from running after the fragment is gone.
		if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
			loadSubscription.unsubscribe();
		}
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	private void startDownload() {
		// The builder chain passes the callback object, originImageUrl under the downloadURL key,
		// the pagerPosition + 1000 number that onDestroy also uses, and the activity.
		Groundy.a(DownloadTask.class)
				.a(new Object[]{groundyCallbacks}).
						a("com.eico.weico.param.downloadURL", originImageUrl)
				.a(pagerPosition + 1000).
				a(getActivity());
	}
}
