package com.alsadex.lns.data;

public class MyAgendaTag extends ModuleBase {

	// Key
	private static String key;
	private long agendaId;

	private static MyAgendaTag instance = null;

	public MyAgendaTag() {
	}

	// Constructor

	public MyAgendaTag(long agendaId, String driver) {
		this.agendaId= agendaId;
		// This static field is assigned through an instance, so every MyAgendaTag shares the
		// driver of the last one constructed.
		this.key = driver;
	}

	public static String getTag() {
		return "my-agenda";
	}

	@Override
	public String getModuleKey() {
		return getTag();
	}

	@Override
	public String getModuleId() {
		// This returns the shared static driver, not a value owned by this instance.
		return key;
	}

}
