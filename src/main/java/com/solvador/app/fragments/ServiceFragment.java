/*
 * Builds a customer-service screen in which a single click listener decides what each tapped view
 * does. Two rows dial fixed hotline numbers and a phone icon opens a SavePicDialog. Nine text
 * items each open WebViewActivity, passing a title and a page address, both taken from string
 * resources. The view is built in createView, and every interaction then goes through the onClick
 * switch.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.SavePicDialog;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;

public class ServiceFragment extends BaseFragment {

	@Override
	protected View createView() {
		// Every clickable view gets the same listener, so all behaviour lives in one switch;
		// adding a new item needs both a registration here and a matching case in onClick.
		View view = UIUtils.inflate(R.layout.fragment_service);
		view.findViewById(R.id.iv_service_phone).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_rent_material).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_model_group).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_rent_price).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_insurance_intr).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_book_procedure).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_getCar_procedure).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_getCar_notice).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_returnCar_procedure).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.tv_returnCar_notice).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_china_service).setOnClickListener(
				onClickListener);
		view.findViewById(R.id.ll_oversea_service).setOnClickListener(
				onClickListener);
		return view;
	}

	/**
	 * One listener is shared by all twelve registered views and branches on the view id. As an
	 * anonymous inner class, its getActivity() calls refer to the enclosing fragment.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			// The click is reported to the instrumentation agent before dispatch, so every tap is
			// recorded, including one whose id matches no case.
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.ll_china_service:
				// Both service rows pass a fixed number to SystemUtils.dialPhoneNum with the host
				// activity as context; getActivity() is null if the fragment has been detached.
				SystemUtils.dialPhoneNum(getActivity(), "4000-000-000");
				break;
			case R.id.ll_oversea_service:
				SystemUtils.dialPhoneNum(getActivity(), "86-21-00000000");
				break;
			case R.id.iv_service_phone:
				// A new dialog is built on the host activity for each tap, and it is reported to
				// the agent only after show() has made it visible.
				SavePicDialog dialog = new SavePicDialog(getActivity());
				dialog.show();
				VdsAgent.showDialog(dialog);
				break;
			case R.id.tv_rent_material:
				// The "title" extra comes from a string resource and the "url" extra from
				// UIUtils.getH5Url applied to the paired resource id. These two keys link this
				// screen to WebViewActivity, and each case below repeats the pattern with its own
				// resource pair.
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_rent_material))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_rent_material)));
				break;
			case R.id.tv_model_group:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_model_group))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_model_group)));
				break;
			case R.id.tv_rent_price:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_rent_price))
						.putExtra("url",
								UIUtils.getH5Url(R.string.url_rent_price)));
				break;
			case R.id.tv_insurance_intr:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_insurance_intr))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_insurance_intr)));
				break;
			case R.id.tv_book_procedure:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_book_procedure))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_book_procedure)));
				break;
			case R.id.tv_getCar_procedure:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_getCar_procedure))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_getCar_procedure)));
				break;
			case R.id.tv_getCar_notice:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_getCar_notice))
						.putExtra("url",
								UIUtils.getH5Url(R.string.url_getCar_notice)));
				break;
			case R.id.tv_returnCar_procedure:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_returnCar_procedure))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_returnCar_procedure)));
				break;
			case R.id.tv_returnCar_notice:
				UIUtils.startActivity(new Intent(UIUtils.getContext(),
						WebViewActivity.class)
						.putExtra(
								"title",
								UIUtils.getString(R.string.title_returnCar_notice))
						.putExtra(
								"url",
								UIUtils.getH5Url(R.string.url_returnCar_notice)));
				break;
			// Each id registered in createView has its own case, so this branch is reached only by
			// views that are not registered here.
			default:
				break;
			}

		}
	};

}
