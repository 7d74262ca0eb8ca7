package com.alsadex.modules.leads.errors;

/**
 * Exception liée au module Leads.
 */
public class LeadsException extends Exception {
}
