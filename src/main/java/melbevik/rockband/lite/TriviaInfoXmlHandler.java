package melbevik.rockband.lite;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**	This is used to parse gotrivia_info entries from XML.	*/
public final class TriviaInfoXmlHandler extends DefaultHandler
 {
    /**
     * Only entries with a non-blank name are added, in document order.
     */
    ArrayList infos;
    /**A temporary holding object for an item received from the XML */
    private ScoreEntry current;
    /** The text of the current element, gathered over all the parser's calls */
    private StringBuilder text = new StringBuilder();

    /**
     * Each flag marks that the parser is inside the element of that name; the matching end tag
     * clears it.
     */
    private Boolean inRow = false;
	private Boolean inGotrivia = false;
	private Boolean inPlayerId = false;
	private Boolean inScores = false;
	private Boolean inId = false;
	private Boolean inExtra = false;
	    
	/**The constructor creates a new items list by setting infos to a new ArrayList */
    public TriviaInfoXmlHandler()
    {
    	super();
    	infos = new ArrayList();
	}

    /** This method is the overridden callback implementation for the
    xml parser's characters method. It uses flags to determine which
    element the current character data is contained within and assigns
    the trimmed text to the matching field of the current entry.
    */
    public void characters(final char[] ch,final int start,final int length)
    {
    	// The parser may split text into several calls (at each entity); the pieces are gathered.
    	if(inPlayerId)
    	{
    		text.append(ch, start, length);
	        // current is only created by a gotrivia_info start tag; a field element before any
	        // such tag throws a NullPointerException.
	        this.current.name = text.toString().trim();
    	}
    	
    	if(inScores)
    	{
    		text.append(ch, start, length);
	        this.current.score = text.toString().trim();
    	}
    	if(inId)
    	{
    		text.append(ch, start, length);
	        this.current.info = text.toString().trim();
    	}
    	if(inRow)
    	{
    		text.append(ch, start, length);
	        this.current.rank = text.toString().trim();
    	}
    	
    }
    
    /** This method is the overridden callback implementation for the
	parser that is called when the parser encounters the end of a 
	specific element. It adds a finished entry with a non-blank name
	to the list and clears the matching element flag.*/
    public void endElement(final String namespaceURI,final String localName,final String qName)
    {
    	if(localName.equals("gotrivia_info"))
    	{
    		// A name of only spaces is left out too; an entry without a playerid is dropped.
    		if((this.current.name != null) && (this.current.name.length() !=0) && (this.current.name.trim().length()!=0))
    		{
    			infos.add(this.current); 
    		}
    		
    	}
    	if(localName.equals("playerid"))
    	{
    		this.inPlayerId = false;
    	}
    	if(localName.equals("scores"))
    	{
    		this.inScores = false;
    	}
    	if(localName.equals("id"))
    	{
    		this.inId = false;
    	}
    	if(localName.equals("row"))
    	{
    		this.inRow = false;
    	}
    }
    
   /**This is the hook for the parser, when the parser finds a start tag
    it calls this method with the tag name. It creates a new entry for
    each gotrivia_info element and sets the flag of the matching field element. */
    public void startElement(final String namespaceURI,final String localName,final String qName,final Attributes attr){
    	text.setLength(0);
    	// Matching uses localName, so the parser must be namespace-aware or localName may be empty
    	// and nothing matches.
    	if(localName.equals("gotrivia_info"))
    	{
    		this.current = new ScoreEntry();
    	}
    	if(localName.equals("playerid"))
    	{
    		this.inPlayerId = true;
    	}
    	if(localName.equals("scores"))
    	{
    		this.inScores = true;
    	}
    	if(localName.equals("id"))
    	{
    		this.inId = true;
    	}
    	if(localName.equals("row"))
    	{
    		this.inRow = true;
    	}
    }
}
