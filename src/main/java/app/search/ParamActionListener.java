package app.search;

/**
 * An action listener that carries the arguments of a command and hands on where it was called
 * from.
 */
public abstract class ParamActionListener implements ActionListener {

	private Object[] arguments;
	private Object target;
	private Object origin;
	private Object options;

	public Object[] getArguments() {
		return arguments == null ? new Object[0] : arguments;
	}

	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public Object getOptions() {
		return options;
	}

	public void setOptions(Object options) {
		this.options = options;
	}
}
