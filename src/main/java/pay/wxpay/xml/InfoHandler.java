/*
 * Builds a WXinfo from an XML reply as a SAX parser reports events: startElement records which tag
 * is open and starts a fresh WXinfo at each xml element, characters copies the text of seven known
 * tags into that object, and endElement clears the open tag, so getBooks is read once parsing
 * ends.
 */
package pay.wxpay.xml;

import com.lanlevio.CouldKeyDrive.beans.WXinfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoHandler extends DefaultHandler {
	/**
	 * Null until an xml element opens, so the known tags must sit inside one.
	 */
	private WXinfo wXinfo;
	private String currentTag;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matches on qName, not localName.
		currentTag = qName;

		if ("xml".equals(currentTag)) {
			wXinfo = new WXinfo();
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {


		// Each call sets the field from only the chunk it receives.
		if ("return_code".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setReturn_code(value);
		}
		if ("appid".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setAppid(value);
		}
		if ("mch_id".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setMch_id(value);
		}

		if ("nonce_str".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setNonce_str(value);
		}

		if ("sign".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setSign(value);
		}

		if ("prepay_id".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setPrepay_id(value);
		}

		if ("trade_type".equals(currentTag)) {
			String value = new String(ch, start, length);
			wXinfo.setTrade_type(value);
		}
	}

	/**
	 * With no tag open, whitespace after a closing tag matches no branch.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// keep the parsed result so getBooks() can return it after parsing
		currentTag = null;
	}

	/**
	 * Null if no xml element was parsed.
	 */
	public WXinfo getBooks() {
		return wXinfo;
	}
}
