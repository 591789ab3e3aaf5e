/*
 * Full-screen purchase popup for a book or chapter. bind stores the book id, chapter and total
 * price, picks one of three display modes, and fills the name, price and balance texts from the
 * chosen source. The same prices decide whether the buy controls or the close and recharge
 * controls are shown. A BuyListener set beforehand hears confirm and cancel clicks. Confirming
 * also saves the buy-all checkbox state for the book. loadBalance refreshes only the balance text
 * from the user repository.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.telrenex.xlib.api.model.TotalPrice;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.AutoBuy;
import com.telrenex.xlib.model.RechargeEvent;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.util.LanguageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class BuyPopup extends PopupWindow implements View.OnClickListener {
	TextView nameView, priceView, moneyView;
	TextView buyView, cancelView, closeView, rechargeView;
	View buyLayout;
	CheckBox buyAllCheckBox;

	/**
	 * Set by bind; either may be null, and the show and build helpers read from whichever is
	 * present, preferring totalPrice.
	 */
	private ChapterDetail chapter;
	private TotalPrice totalPrice;
	String bookId;

	/**
	 * Call after the popup is built and before showing it, because the chosen branch writes
	 * straight into the inflated views.
	 */
	public void bind(String bookId, ChapterDetail chapter, TotalPrice totalPrice) {
		this.bookId = bookId;
		this.chapter = chapter;
		this.totalPrice = totalPrice;

		// A whole-book price wins over everything else. totalPrice's book_price is tried before
		// the chapter's, and "0" is kept when neither has one.
		String price = "0";
		if (totalPrice != null && totalPrice.getBook_price() != null) {
			price = totalPrice.getBook_price();
		} else if (chapter != null && chapter.getBook_price() != null) {
			price = chapter.getBook_price();
		}

		// Only the exact string "0" leads on to chapter or total pricing. For example, a chapter
		// with book_price "30" shows whole-book pricing, a chapter with book_price "0" shows its
		// own chapter price, and a totalPrice alone with book_price "0" shows its total_price.
		if (chapter == null && totalPrice == null) {
			dismiss();
		} else if (!"0".equals(price)) {
			showBookPrice();
		} else if (chapter != null) {
			showChapterPrice();
		} else {
			showTotalPrice();
		}
	}

	/**
	 * Fetches the user asynchronously and, when the result arrives, rewrites only the balance text
	 * with the gold amount. The price and the buy or recharge controls are left as bind set them.
	 */
	public void loadBalance() {
		UserRepository.getUserInfo().subscribe(new Consumer() {

			@Override
			public void accept(@NonNull Object t) throws Exception {
				updateBalance((UserInfo) t);
			}

			public void updateBalance(@NonNull UserInfo t) throws Exception {
				moneyView.setText(Html.fromHtml(buildBalanceText(t.getGold(), t.getSilver())));
			}
		});
	}

	private void showBookPrice() {
		nameView.setText(LanguageUtils.localize("出版书籍需全本购买"));
		priceView.setText(Html.fromHtml(buildBookPriceText()));
		moneyView.setText(Html.fromHtml(buildBalanceSummary()));

		if (chapter != null)
			updateBuyVisibility(chapter.getUser_gold(), chapter.getUser_silver(), chapter.getBook_price());
		else
			updateBuyVisibility(totalPrice.getUser_gold(), totalPrice.getUser_silver(), totalPrice.getBook_price());
	}

	private void showTotalPrice() {
		nameView.setVisibility(View.GONE);
		priceView.setText(Html.fromHtml(buildTotalPriceText(totalPrice)));
		moneyView.setText(Html.fromHtml(buildBalanceText(totalPrice.getUser_gold(), totalPrice.getUser_silver())));

		updateBuyVisibility(totalPrice.getUser_gold(), totalPrice.getUser_silver(), totalPrice.getTotal_price());
	}

	private void showChapterPrice() {
		nameView.setText(LanguageUtils.localize("章节名称：" + chapter.getChaptername()));
		priceView.setText(Html.fromHtml(buildChapterPriceText(chapter)));
		moneyView.setText(Html.fromHtml(buildBalanceText(chapter.getUser_gold(), chapter.getUser_silver())));

		updateBuyVisibility(chapter.getUser_gold(), chapter.getUser_silver(), chapter.getPrice());
	}

	/**
	 * Compares gold against the price as floats. For example, gold "5" against price "12" hides
	 * the buy layout and shows close and recharge, while gold "12" against "12" shows the buy
	 * layout. A null or non-numeric value throws inside the try, and the controls then keep their
	 * previous visibility.
	 */
	private void updateBuyVisibility(String userGold, String userSilver, String bookPrice) {
		try {
			if (Float.parseFloat(userGold) < Float.parseFloat(bookPrice)) {
				closeView.setVisibility(View.VISIBLE);
				rechargeView.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.GONE);
			} else {
				closeView.setVisibility(View.GONE);
				rechargeView.setVisibility(View.GONE);
				buyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BuyPopup(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popup_buy, null);
		setContentView(contentView);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		// Focusable, so the popup receives key input, with a translucent black backdrop drawn over
		// the whole screen.
		setBackgroundDrawable(new ColorDrawable(0x66000000));

		nameView = (TextView) contentView.findViewById(R.id.tv_name);
		priceView = (TextView) contentView.findViewById(R.id.tv_price);
		moneyView = (TextView) contentView.findViewById(R.id.tv_money);
		buyView = (TextView) contentView.findViewById(R.id.tv_buy);
		cancelView = (TextView) contentView.findViewById(R.id.tv_cacle);
		closeView = (TextView) contentView.findViewById(R.id.tv_close);
		rechargeView = (TextView) contentView.findViewById(R.id.tv_recharge);
		buyLayout = contentView.findViewById(R.id.layout_buy);
		buyAllCheckBox = (CheckBox) contentView.findViewById(R.id.cb_buyall);

		buyView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		rechargeView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel and close act the same: the listener, if any, hears onBuyCancelled first, then
		// the popup is dismissed.
		if (v.getId() == R.id.tv_cacle || v.getId() == R.id.tv_close) {
			if (buyListener != null) {
				buyListener.onBuyCancelled();
			}
			dismiss();
		} else if (v.getId() == R.id.tv_recharge) {
			// Posts the recharge request on the default EventBus and leaves the popup open.
			EventBus.getDefault().post(new RechargeEvent());
		} else if (v.getId() == R.id.tv_buy) {
			// The auto-buy choice is saved only when a listener is set. The popup is dismissed
			// either way.
			if (buyListener != null) {
				AutoBuy.setAutoBuy(bookId, buyAllCheckBox.isChecked());
				buyListener.onBuyConfirmed();
			}
			dismiss();
		}
	}

	private String buildBookPriceText() {
		StringBuilder words = new StringBuilder();
		words.append("整本售价：").append("<font color='#00D8B3'>");
		if (totalPrice != null) {
			words.append(totalPrice.getBook_price());
		} else if (chapter != null) {
			words.append(chapter.getBook_price());
		}
		words.append("书币").append("</font>");
		return LanguageUtils.localize(words.toString());
	}

	/**
	 * Gives an empty string when neither source is set, so Html.fromHtml always gets text.
	 */
	private String buildBalanceSummary() {
		String words = null;
		if (totalPrice != null) {
			words = buildBalanceText(totalPrice.getUser_gold(), totalPrice.getUser_silver());
		} else if (chapter != null) {
			words = buildBalanceText(chapter.getUser_gold(), chapter.getUser_silver());
		}
		return words != null ? words : "";
	}

	private String buildChapterPriceText(ChapterDetail chapter) {
		StringBuilder words = new StringBuilder();
		words.append("章节售价：").append("<font color='#00D8B3'>");
		words.append(chapter.getPrice()).append("书币");
		words.append("</font>");
		return LanguageUtils.localize(words.toString());
	}

	private String buildBalanceText(String gold, String silver) {
		StringBuilder balance = new StringBuilder();
		balance.append("您的余额：").append("<font color='#00D8B3'>");
		balance.append(gold).append("书币");
		balance.append("</font>");
		return LanguageUtils.localize(balance.toString());
	}

	/**
	 * Builds the total-price line from total_price rather than book_price, with the amount wrapped
	 * in the same highlight color as the other lines.
	 */
	private String buildTotalPriceText(TotalPrice totalPrice2) {
		StringBuilder words = new StringBuilder();
		// The &#160; entities are non-breaking spaces, which Html.fromHtml keeps as visible
		// spacing inside the label.
		words.append("售&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;价：").append("<font color='#00D8B3'>");
		words.append(totalPrice2.getTotal_price()).append("书币");
		words.append("</font>");
		return LanguageUtils.localize(words.toString());
	}

	public interface BuyListener {
		public void onBuyConfirmed();

		public void onBuyCancelled();
	}

	/**
	 * May stay null. Cancel then just dismisses, and buy dismisses without saving the auto-buy
	 * choice.
	 */
	BuyListener buyListener;

	public void setBuyListener(BuyListener listener) {
		buyListener = listener;
	}

}
