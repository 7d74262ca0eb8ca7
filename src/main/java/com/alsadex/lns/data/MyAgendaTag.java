package com.alsadex.lns.data;

public class MyAgendaTag extends ModuleBase {

	// Key
	private String key;
	private long agendaId;

	private static MyAgendaTag instance = null;

	public MyAgendaTag() {
	}

	// Constructor

	public MyAgendaTag(long agendaId, String driver) {
		this.agendaId= agendaId;
		// Each MyAgendaTag keeps its own driver.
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
		// This returns the driver owned by this instance.
		return key;
	}

}
