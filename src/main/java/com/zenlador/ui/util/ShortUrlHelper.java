/*
 * Prepares status, comment, favorite and direct-message lists for display. The build methods ask
 * each item to create its layout or spannable text. The resolve methods expand t.cn short links
 * into ShortUrlType records: each scans item text with Linkify and RichTextParser.urlPattern,
 * queues every t.cn link in a list, records which items contain it, and passes both to a fetch
 * method. The fetch methods send the queued links to SinaRest in batches of up to 20 and store one
 * ShortUrlType per returned short URL in a map from WeLikeApp. Only the status path also writes
 * results back onto each owning Status, and only it records m.weibo.cn links locally without a
 * request.
 */
package com.zenlador.ui.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.network.model.entities.LongUrl;
import com.zenlador.ui.network.model.entities.LongUrlResponse;
import com.zenlador.ui.network.model.entities.ShortUrlType;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.network.model.richtext.RichTextParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * All members are static and the class keeps no state of its own; the maps it fills come from the
 * WeLikeApp instance.
 */
public class ShortUrlHelper {

	/**
	 * Asks each status whose type is 0 to create its layout, and its retweeted status, if any, to
	 * create its repost layout; null entries and other types are skipped.
	 */
	public static void buildStatusLayouts(List<Status> statuses) {
		if (statuses == null) {
			return;
		}
		for (Status status : statuses) {
			if (status == null || status.type != 0) {
				continue;
			}
			status.createStatusLayout();
			if (status.retweeted_status != null) {
				status.retweeted_status.createRepostStatusLayout();
			}
		}
	}

	/**
	 * 装载评论列表
	 * 
	 * @param comments
	 *            评论列表
	 */
	public static void buildCommentSpans(List<StatusComment> comments) {
		if (comments == null) {
			return;
		}
		for (StatusComment comment : comments) {
			if (comment == null) {
				continue;
			}
			// The quoted reply_comment is built as well, but only one level deep; a reply of that
			// reply is not visited.
			comment.createSpannableString();

			if (comment.reply_comment != null) {
				comment.reply_comment.createSpannableString();
			}
		}
	}

	/**
	 * Works like buildStatusLayouts on the status inside each favorite, but with no check on the
	 * status type; favorites without a status are skipped.
	 */
	public static void buildFavoriteLayouts(List<Favorite> favorites) {
		if (favorites == null) {
			return;
		}
		for (Favorite favorite : favorites) {
			if (favorite == null) {
				continue;
			}
			Status status = favorite.getStatus();
			if (status != null) {
				status.createStatusLayout();
				if (status.retweeted_status != null) {
					status.retweeted_status.createRepostStatusLayout();
				}
			}
		}
	}

	/**
	 * 装载收藏状态中的短链接地址
	 * 
	 * @param favorites
	 *            收藏列表
	 */
	public static void resolveFavoriteShortUrls(List<Favorite> favorites) {
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getShortUrlMap();
		if (favorites == null || favorites.size() == 0) {
			return;
		}
		// urlList gets one entry per t.cn link occurrence, in text order, so the same link can
		// appear several times; ownersByUrl maps each link to the distinct statuses that contain
		// it.
		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<Status>> ownersByUrl = new HashMap<String, List<Status>>();
		// Each favorite is dereferenced directly, so the list must not contain null entries; a
		// favorite without a status is skipped.
		for (Favorite favorite : favorites) {
			Status status = favorite.getStatus();
			if (status == null) {
				continue;
			}
			collectStatusUrls(shortUrlMap, urlList, ownersByUrl, status);
			// Links in the retweeted status go into the same batches, and the retweet becomes an
			// owner in its own right.
			if (status.retweeted_status != null) {
				collectStatusUrls(shortUrlMap,
						urlList,
						ownersByUrl,
						status.retweeted_status);
			}
		}
		fetchStatusLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	/**
	 * 装载微博中的短链接地址
	 * 
	 * @param statuses
	 *            微博列表
	 */
	public static void resolveStatusShortUrls(List<Status> statuses) {
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getShortUrlMap();
		if (statuses == null || statuses.size() == 0) {
			return;
		}
		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<Status>> ownersByUrl = new HashMap<String, List<Status>>();
		// Null statuses are skipped; the rest follow the same path as in resolveFavoriteShortUrls.
		for (Status status : statuses) {
			if (status == null)
				continue;
			collectStatusUrls(shortUrlMap, urlList, ownersByUrl, status);
			if (status.retweeted_status != null) {
				collectStatusUrls(shortUrlMap,
						urlList,
						ownersByUrl,
						status.retweeted_status);
			}
		}
		fetchStatusLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	/**
	 * 装载私信列表中的短链接地址
	 * 
	 * @param directMessages
	 *            私信列表
	 */
	public static void resolveDirectMessageShortUrls(
			List<DirectMessage> directMessages) {
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getShortUrlMap();
		if (directMessages == null || directMessages.size() == 0) {
			return;
		}

		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<DirectMessage>> ownersByUrl = new HashMap<String, List<DirectMessage>>();
		// Unlike resolveNonNullDirectMessageShortUrls, entries are not checked for null here, so
		// the list must not contain nulls.
		for (DirectMessage message : directMessages) {
			collectDirectMessageUrls(shortUrlMap, urlList, ownersByUrl, message);
		}
		fetchDirectMessageLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	public static void resolveDirectMessageUserShortUrls(
			List<DirectMessageUserModel> userModels) {
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getShortUrlMap();
		if (userModels == null || userModels.size() == 0) {
			return;
		}

		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<DirectMessage>> ownersByUrl = new HashMap<String, List<DirectMessage>>();
		// Only the message returned by getDirect_message() is scanned; models without one are
		// skipped.
		for (DirectMessageUserModel userModel : userModels) {
			if (userModel.getDirect_message() == null) {
				continue;
			}
			collectDirectMessageUrls(shortUrlMap,
					urlList,
					ownersByUrl,
					userModel.getDirect_message());
		}
		fetchDirectMessageLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	public static void resolveNonNullDirectMessageShortUrls(
			List<DirectMessage> directMessages) {
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getShortUrlMap();
		if (directMessages == null || directMessages.size() == 0) {
			return;
		}

		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<DirectMessage>> ownersByUrl = new HashMap<String, List<DirectMessage>>();
		for (DirectMessage message : directMessages) {
			if (message == null) {
				continue;
			}
			collectDirectMessageUrls(shortUrlMap, urlList, ownersByUrl, message);
		}
		fetchDirectMessageLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	/**
	 * Drains urlList in batches of 20 and writes one ShortUrlType per returned link into
	 * shortUrlMap, keyed by the short URL the service reports.
	 */
	private static void fetchDirectMessageLongUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<DirectMessage>> ownersByUrl) {
		if (urlList.size() > 0) {
			do {
				// A fresh array for each batch: with 25 queued links, the first batch fills all 20
				// slots and the second holds 5 links followed by 15 null slots, which
				// buildShortUrlQuery receives as they are.
				String[] shortUrls = new String[20];
				for (int i = 0; i < shortUrls.length; i++) {
					if (urlList.size() > 0) {
						// Removing from the front keeps text order and shrinks the list, and the
						// shrinking list is what ends the do-while loop.
						shortUrls[i] = urlList.remove(0);
					}
				}
				LongUrlResponse response = SinaRest.getInstance()
						.getLongUrlInfo(SinaRest.getInstance().buildShortUrlQuery(shortUrls));
				// A null response or URL list drops that batch without an error; the loop still
				// moves on, because the links were already removed.
				if (response != null && response.getUrls() != null) {
					for (LongUrl longUrl : response.getUrls()) {
						String expandedUrl = longUrl.getUrl_long();
						String shortUrl = longUrl.getUrl_short();
						ShortUrlType type = new ShortUrlType();
						type.setShortUrl(shortUrl);
						type.setLongUrl(expandedUrl);
						if (isPhotoUrl(expandedUrl)) {
							type.setUrlType(3);
						} else {
							type.setUrlType(0);
						}
						shortUrlMap.put(shortUrl, type);
					}
				}
			} while (urlList.size() > 0);
		}
	}

	private static void collectDirectMessageUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<DirectMessage>> ownersByUrl,
			DirectMessage directMessage) {
		String messageText = directMessage.text;
		if (!TextUtils.isEmpty(messageText)) {
			SpannableString spannableString = SpannableString.valueOf(messageText);
			Linkify.addLinks(spannableString, RichTextParser.urlPattern, "http");
			URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
			if (urlSpans != null) {
				for (URLSpan urlSpan : urlSpans) {
					String spanUrl = urlSpan.getURL();
					if (!TextUtils.isEmpty(spanUrl)
							&& spanUrl.startsWith("http://t.cn/")) {
						urlList.add(urlSpan.getURL());
						List<DirectMessage> owners = ownersByUrl.get(urlSpan.getURL());
						if (owners == null) {
							owners = new ArrayList<DirectMessage>();
							ownersByUrl.put(urlSpan.getURL(),
									owners);
						}
						// A message that holds the same link twice is listed once as owner, while
						// urlList still gets both occurrences.
						if (!owners.contains(directMessage)) {
							owners.add(directMessage);
						}
					}
				}
			}
		}
	}

	/**
	 * 装载评论列表中的短链接地址
	 * 
	 * @param comments
	 *            评论列表
	 */
	public static void resolveCommentShortUrls(List<StatusComment> comments) {
		if (comments == null || comments.isEmpty()) {
			return;
		}
		List<String> urlList = new ArrayList<String>();// 短链接
		Map<String, List<StatusComment>> ownersByUrl = new HashMap<String, List<StatusComment>>();
		// Comments resolve into the map from getStatusCommentShortUrlTypeMap rather than
		// getShortUrlMap.
		HashMap<String, ShortUrlType> shortUrlMap = WeLikeApp.getInstance()
				.getStatusCommentShortUrlTypeMap();
		// Entries are not checked for null; each comment and its reply_comment are scanned into
		// the same batches.
		for (StatusComment comment : comments) {
			collectCommentUrls(shortUrlMap, urlList, ownersByUrl, comment);
			if (comment.reply_comment != null) {
				collectCommentUrls(shortUrlMap,
						urlList,
						ownersByUrl,
						comment.reply_comment);
			}
		}
		fetchCommentLongUrls(shortUrlMap, urlList, ownersByUrl);
	}

	/**
	 * Uses the same batching and type codes as fetchDirectMessageLongUrls, but writes into the
	 * comment map.
	 */
	private static void fetchCommentLongUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<StatusComment>> ownersByUrl) {
		if (urlList.size() > 0) {
			do {
				String[] shortUrls = new String[20];
				for (int i = 0; i < shortUrls.length; i++) {
					if (urlList.size() > 0) {
						shortUrls[i] = urlList.remove(0);
					}
				}
				LongUrlResponse response = SinaRest.getInstance()
						.getLongUrlInfo(SinaRest.getInstance().buildShortUrlQuery(shortUrls));
				if (response != null && response.getUrls() != null) {
					for (LongUrl longUrl : response.getUrls()) {
						String expandedUrl = longUrl.getUrl_long();
						String shortUrl = longUrl.getUrl_short();
						ShortUrlType type = new ShortUrlType();
						type.setShortUrl(shortUrl);
						type.setLongUrl(expandedUrl);
						if (isPhotoUrl(expandedUrl)) {
							type.setUrlType(3);
						} else {
							type.setUrlType(0);
						}
						shortUrlMap.put(shortUrl, type);
					}
				}
			} while (urlList.size() > 0);
		}
	}

	/**
	 * Also sends each batch as a JSON array string through expandShortUrl, and builds a separate
	 * ShortUrlType for each status that owns a returned link, setting it on that status as well as
	 * in shortUrlMap.
	 */
	private static void fetchStatusLongUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<Status>> ownersByUrl) {
		if (urlList.size() > 0) {
			do {
				String[] shortUrls = new String[20];
				// The JSON array holds only the real links, so a batch of 5 gives 5 entries while
				// shortUrls still has 20 slots.
				JSONArray shortUrlsJson = new JSONArray();
				for (int i = 0; i < shortUrls.length; i++) {
					if (urlList.size() > 0) {
						String shortUrl = urlList.remove(0);
						shortUrls[i] = shortUrl;
						shortUrlsJson.put(shortUrl);
					}
				}
				String json = shortUrlsJson.toString();
				LongUrlResponse response = SinaRest.getInstance()
						.expandShortUrl(SinaRest.getInstance().buildShortUrlQuery(shortUrls), json);
				if (response != null && response.getUrls() != null) {
					for (LongUrl longUrl : response.getUrls()) {
						// Results are matched back by the short URL string the service returns; a
						// returned string that differs from the link found in the text has no
						// owners and is skipped.
						List<Status> owners = ownersByUrl.get(longUrl.getUrl_short());
						if (owners == null) {
							continue;
						}
						// When several statuses share a link, each gets its own record, and the
						// map keeps the one built for the last owner in the list.
						for (Status status : owners) {
							String expandedUrl = longUrl.getUrl_long();
							String shortUrl = longUrl.getUrl_short();

							ShortUrlType type = new ShortUrlType();
							type.setShortUrl(shortUrl);
							type.setLongUrl(expandedUrl);
							type.setTitle(longUrl.getTitle());
							type.setVideoUrl(status.videoUrl);
							// A video status takes priority over the link checks: it gets code 2,
							// its video title replaces the service title, and the short URL is
							// stored on the status. Otherwise photo links get 3, links that
							// SpecialUrlMatcher accepts get 6, and the rest get 0.
							if (status.isVideo) {
								type.setUrlType(2);
								type.setTitle(status.videoTitle);
								status.setShort_url(shortUrl);
							} else if (isPhotoUrl(expandedUrl)) {
								type.setUrlType(3);
							} else if (isSpecialUrl(expandedUrl)) {
								type.setUrlType(6);
							} else {
								type.setUrlType(0);
							}
							shortUrlMap.put(shortUrl, type);
							status.setShortUrlType(type);
						}
					}
				}
			} while (urlList.size() > 0);
		}
	}

	private static void collectStatusUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<Status>> ownersByUrl,
			Status status) {
		// Queues t.cn links the same way as collectDirectMessageUrls, and also records m.weibo.cn
		// links at once, without a request.
		String messageText = status.text;
		if (!TextUtils.isEmpty(messageText)) {
			SpannableString spannableString = SpannableString.valueOf(messageText);
			Linkify.addLinks(spannableString, RichTextParser.urlPattern, "http");
			URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
			if (urlSpans != null) {
				// The span array was taken from the text before any rewrite, so later spans still
				// carry the links without the suffix.
				for (URLSpan urlSpan : urlSpans) {
					String spanUrl = urlSpan.getURL();
					if (!TextUtils.isEmpty(spanUrl)
							&& spanUrl.startsWith("http://t.cn/")) {
						urlList.add(urlSpan.getURL());
						List<Status> owners = ownersByUrl.get(urlSpan.getURL());
						if (owners == null) {
							owners = new ArrayList<Status>();
							ownersByUrl.put(urlSpan.getURL(),
									owners);
						}
						if (!owners.contains(status)) {
							owners.add(status);
						}
					} else {
						if (isWeiboMobileUrl(spanUrl)) {
							// make the mobile link unique per status by appending its id
							if (!spanUrl.contains(status.idstr)) {
								// When the text already holds the suffixed form, the rewrite is
								// skipped, because String.replace would also hit that copy and
								// produce abc4242.
								if (!status.text.contains(spanUrl + status.id)) {
									status.text = status.text.replace(spanUrl,
											spanUrl + status.id);
								}
								spanUrl += status.id;
							}
							// Mobile links are stored with code 5 and the status id, with the
							// suffixed link used as both short and long URL, and the record is set
							// on the status directly.
							ShortUrlType urlType = new ShortUrlType();
							urlType.setId(status.id);
							urlType.setShortUrl(spanUrl);
							urlType.setUrlType(5);
							urlType.setLongUrl(spanUrl);
							shortUrlMap.put(spanUrl, urlType);
							status.setShortUrlType(urlType);
						}
					}
				}
			}
		}
	}

	private static void collectCommentUrls(
			HashMap<String, ShortUrlType> shortUrlMap,
			List<String> urlList,
			Map<String, List<StatusComment>> ownersByUrl,
			StatusComment comment) {
		String messageText = comment.text;
		// The first- and second-floor comment texts are appended with no separator, so links in
		// all three are found in one scan and are all owned by this comment.
		if (comment.firstFloorComment != null) {
			messageText += comment.firstFloorComment.getText();
		}
		if (comment.secondFloorComment != null) {
			messageText += comment.secondFloorComment.getText();
		}
		if (!TextUtils.isEmpty(messageText)) {
			SpannableString spannableString = SpannableString.valueOf(messageText);
			Linkify.addLinks(spannableString, RichTextParser.urlPattern, "http");
			URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
			if (urlSpans != null) {
				// Unlike collectStatusUrls, only t.cn links are taken here; mobile links are not
				// recorded.
				for (URLSpan urlSpan : urlSpans) {
					String spanUrl = urlSpan.getURL();
					if (!TextUtils.isEmpty(spanUrl)
							&& spanUrl.startsWith("http://t.cn/")) {
						urlList.add(urlSpan.getURL());
						List<StatusComment> owners = ownersByUrl.get(urlSpan.getURL());
						if (owners == null) {
							owners = new ArrayList<StatusComment>();
							ownersByUrl.put(urlSpan.getURL(),
									owners);
						}
						if (!owners.contains(comment)) {
							owners.add(comment);
						}
					}
				}
			}
		}
	}

	/**
	 * A plain prefix test, so https links and other hosts return false, and so does null.
	 */
	public static boolean isPhotoUrl(String url) {
		return url != null && url.startsWith("http://photo.weibo.com");
	}

	/**
	 * A prefix test only; collectStatusUrls uses it to pick out links it records locally with code
	 * 5.
	 */
	public static boolean isWeiboMobileUrl(String url) {
		return url != null && url.startsWith("http://m.weibo.cn");
	}

	/**
	 * Delegates to SpecialUrlMatcher; a true result gives code 6 in fetchStatusLongUrls.
	 */
	private static boolean isSpecialUrl(String url) {
		return SpecialUrlMatcher.matches(url);
	}

}
