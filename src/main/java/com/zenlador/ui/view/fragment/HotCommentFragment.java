/*
 * Shows the comments for one Status, which newInstance stores in the arguments and onCreate reads
 * back, and pages through them with a HotCommentPresenter. The adapter, every load request and
 * getStatusId all use that status's id. The first page is requested in onActivityCreated and each
 * onLoadMore asks for the next one. The presenter answers through onCommentsLoaded, which appends
 * to statusComments and tells the adapter where the new rows start.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.CommentPresenter;
import com.zenlador.ui.mvp.presenter.HotCommentPresenter;
import com.zenlador.ui.mvp.view.CommentView;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.view.adapter.StatusCommentAdapter;
import com.zenlador.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotCommentFragment extends BasePageFragment implements CommentView {

	private List<StatusComment> statusComments;
	private StatusCommentAdapter commentAdapter;

	/**
	 * Starts at 1 for the request in onActivityCreated. onLoadMore increments before requesting,
	 * so its first call asks for page 2.
	 */
	private int page = 1;
	private Status status;

	public static HotCommentFragment newInstance(Status status) {
		final HotCommentFragment fragment = new HotCommentFragment();

		final Bundle args = new Bundle();
		args.putParcelable("intent_key_status", status);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, status stays null and every status.id access below throws
		// NullPointerException, so the fragment must be built through newInstance.
		if (getArguments() != null) {
			status = getArguments().getParcelable("intent_key_status");
		}
	}

	@Override
	protected void initAdapter() {
		statusComments = new ArrayList<>();
		commentAdapter = new StatusCommentAdapter(getActivity(), this, (HotCommentPresenter) presenter, status.id, statusComments, true);
		loadMoreListView.setAdapter(commentAdapter);
		if (commentAdapter != null) {
			commentAdapter.setStatus(status);
		}
	}

	@Override
	protected void initDecoration() {
		loadMoreListView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.normal_divider));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initViews();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showLoading();
		((HotCommentPresenter) presenter).loadComments(status.id, page);
	}

	@Override
	protected void createPresenter() {
		// initAdapter, onActivityCreated and onLoadMore cast presenter to HotCommentPresenter, so
		// this must keep creating that type.
		presenter = new HotCommentPresenter(this, this);
	}

	@Override
	public int getPageSize() {
		return 24;
	}

	@Override
	public void onLoadMore() {
		page++;
		((HotCommentPresenter) presenter).loadComments(status.id, page);
	}

	@Override
	public void onCommentsLoaded(List<StatusComment> data, int total) {
		if (data != null) {
			// This runs before the isEmpty check, so whatever it leaves in data decides whether
			// anything is appended and notified.
			removeDuplicates(statusComments, data);
			if (!data.isEmpty()) {
				statusComments.addAll(data);
				// The start position is the first new item plus the header rows. Example: 24
				// comments held, 24 arrive, 1 header gives size 48, start 48 - 24 + 1 = 25, count
				// 24.
				commentAdapter.notifyItemRangeInserted(statusComments.size() - data.size() + commentAdapter.getHeaderCount(),
						data.size());
			}
		}
	}

	@Override
	public long getStatusId() {
		return status.id;
	}

	@Override
	protected CommentPresenter getPresenter() {
		return presenter;
	}
}
