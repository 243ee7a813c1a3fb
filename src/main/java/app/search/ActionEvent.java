/*
 * Value object handed to action listeners: it carries the object that raised the action, an
 * optional argument, and a type and code number. Only the source can be replaced after
 * construction.
 */
package app.search;

public class ActionEvent {

    private Object source;

    private Object argument;
    
    private int eventType;
    
    private int eventCode;

    public ActionEvent() {
        // -1 marks both the type and the code as unset.
        this(null, null, -1, -1);
    }

    public ActionEvent(Object source, Object argument) {
        this(source,argument,-1,-1);
    }

    public ActionEvent(Object source, Object argument, int eventType, int eventCode) {
		this.source = source;
        this.argument = argument;
		this.eventType = eventType;
		this.eventCode = eventCode;
		
	}

	public Object getArgument() {
        return argument;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

}
