/*
 * Builds one QuestionInfo from an allinfo XML document as a SAX parser streams it. startElement
 * resets the shared text buffer and raises the flag for a recognised field tag. While that flag is
 * up, characters writes the buffered text into the matching QuestionInfo field, and endElement
 * lowers the flag. Field tags must sit inside an allinfo element, because info is only created
 * there.
 */
package melbevik.rockband.lite;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AllInfoSaxHandler extends DefaultHandler
{
	private Boolean inUnused;
	private Boolean inPhistory;
	private Boolean inAtable;
	private Boolean inFirstName;
	private Boolean inLastName;
	private Boolean inEmail;
	private Boolean inIsVerified;
	/**
	 * Holds the parse result. A new instance replaces it at each allinfo start, so read it after
	 * parsing ends.
	 */
	QuestionInfo info;
	private final StringBuilder text = new StringBuilder();

	public AllInfoSaxHandler() {
		
		inUnused = false;
		inPhistory = false;
		inAtable = false;
		inFirstName = false;
		inLastName = false;
		inEmail = false;
		inIsVerified = false;
	}
	
	/**
	 * Text of a flagged element is collected across callbacks, trimmed and stored, so text split
	 * across several callbacks is kept whole.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		if (inPhistory) {
			String presult = text.append(ch, start, length).toString().trim();
			info.phistory = presult;
		}
		if (inAtable) {
			String aresult = text.append(ch, start, length).toString().trim();
			info.atable = aresult;
		}
		if (inFirstName) {
			String first = text.append(ch, start, length).toString().trim();
			info.firstName = first;
		}
		if (inLastName) {
			String last = text.append(ch, start, length).toString().trim();
			info.lastName = last;
		}
		if (inEmail) {
			String email = text.append(ch, start, length).toString().trim();
			info.email = email;
		}
		if (inIsVerified) {
			String isverified = text.append(ch, start, length).toString().trim();
			info.isVerified = isverified;
		}
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String qName) {
		// Tags are matched on localName, which SAX fills only when the parser is namespace-aware;
		// when it is empty, no tag matches.
		if (localName.equals("phistory")) {
			inPhistory = false;
		}
		if (localName.equals("atable")) {
			inAtable = false;
		}
		if (localName.equals("firstname")) {
			inFirstName = false;
		}
		if (localName.equals("lastname")) {
			inLastName = false;
		}
		if (localName.equals("email")) {
			inEmail = false;
		}
		if (localName.equals("isverified")) {
			inIsVerified = false;
		}
	}

	@Override
	public final void startElement( String namespaceURI,
			String localName,
			String qName,
			Attributes atts)
	{
		text.setLength(0);
		if (localName.equals("allinfo")) {
			info = new QuestionInfo();
		}
		if (localName.equals("phistory")) {
			inPhistory = true;
		}
		if (localName.equals("atable")) {
			inAtable = true;
		}
		if (localName.equals("firstname")) {
			inFirstName = true;
		}
		if (localName.equals("lastname")) {
			inLastName = true;
		}
		if (localName.equals("email")) {
			inEmail = true;
		}
		if (localName.equals("isverified")) {
			inIsVerified = true;
		}
	}

}
