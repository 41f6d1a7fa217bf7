package esa.isoc.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Container exception that can have multiple causes.
 * 
 * We haven't implemented support for printing stack traces on composites.
 */
public abstract class CompositeException extends Exception {
	/**
	 * Starts empty; setCauses can replace it with null, which containsCauses tolerates but the
	 * addCause methods do not.
	 */
	private List<Cause> causes = new ArrayList<Cause>();

	/** Add cause of this exception. Derived classes should populate causes. */
	public void addCause(String userMsg, Throwable cause) {
		getCauses().add(new Cause(userMsg, cause));
	}

	/** Add cause of this exception. Derived classes should populate causes. */
	public void addCause(String userMsg) {
		getCauses().add(new Cause(userMsg));
	}

	/** Add cause of this exception. Derived classes should populate causes. */
	public void addCause(Throwable cause) {
		getCauses().add(new Cause(cause));
	}

	/** Add causes from a composite exception. */
	public void addCause(CompositeException composite) {
		// Copies the other composite's Cause objects into this list; both exceptions then share
		// the same Cause instances.
		getCauses().addAll(composite.getCauses());
	}

	/** Return whether or not this exception contains any causes. */
	public boolean containsCauses() {
		return causes != null && causes.size() > 0;
	}

	/** Return the list of causes (instances of Cause). */
	public List<Cause> getCauses() {
		return causes;
	}

	public void setCauses(List<Cause> causes) {
		this.causes = causes;
	}

	/** Return the messages of the causes, with newline separators. */
	@Override
	public String toString() {
		// Only the user messages are joined, one per line, so causes and stack traces are left
		// out; a null message prints as "null".
		StringBuilder buf = new StringBuilder();
		if (containsCauses()) {
			for (Iterator<Cause> i = getCauses().iterator(); i.hasNext();) {
				Cause item = i.next();
				buf.append(item.userMsg);
				buf.append('\n');
			}
		}
		return buf.toString();
	}

	/** Contains a cause, i.e. an exception (or simple message) and a reason. */
	public class Cause {
		protected String userMsg;
		private Throwable cause;

		public Cause(String userMsg, Throwable cause) {
			setUserMsg(userMsg);
			setCause(cause);
		}

		public Cause(String userMsg) {
			setUserMsg(userMsg);
			setCause(null);
		}

		/**
		 * The message comes from the throwable, so a null cause throws NullPointerException here.
		 */
		public Cause(Throwable cause) {
			setUserMsg(cause.getMessage());
			setCause(cause);
		}

		public Throwable getCause() {
			return cause;
		}

		public void setCause(Throwable throwable) {
			cause = throwable;
		}

		public String getUserMsg() {
			return userMsg;
		}

		public void setUserMsg(String s) {
			userMsg = s;
		}

	}
}
