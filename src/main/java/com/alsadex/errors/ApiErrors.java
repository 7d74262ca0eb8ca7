/*
 * Maps an API error response, given as HTTP status, error code and message, to a matching
 * exception, or returns null when nothing matches. Codes tied to one status are checked first.
 * After that, 401, 403 and 500 share a final set of checks, and any other status yields null. Only
 * the leads exceptions and the server error exception receive the message.
 */
package com.alsadex.errors;

public class ApiErrors {

    public static Throwable fromResponse(int statusCode, String error, String errorMessage) {
        // Without an error code there is nothing to match, whatever the status.
        if (error == null) {
            return null;
        }
        switch (statusCode) {
            // On 400, invalid_grant and expired_grant both give InvalidGrantException; any other
            // code returns null without reaching the shared checks.
            case 400:
                if ("invalid_grant".equals(error)) {
                    return new InvalidGrantException();
                }
                if ("expired_grant".equals(error)) {
                    return new InvalidGrantException();
                }
                return null;
            case 401:
                // An invalid token gives InvalidGrantException, the same type used for a bad
                // grant.
                if ("invalid_token".equals(error)) {
                    return new InvalidGrantException();
                }
                if ("invalid_credentials".equals(error)) {
                    return new InvalidCredentialsException();
                }
                if ("missing_token".equals(error)) {
                    return new MissingTokenException();
                }
                if ("expired_token".equals(error)) {
                    return new ExpiredTokenException();
                }
                if ("email_not_confirmed".equals(error)) {
                    return new EmailNotConfirmedException();
                }
                if ("leads_licence_used".equals(error)) {
                    return new LeadsLicenceUsedException(errorMessage);
                }
                if ("leads_auth_error".equals(error)) {
                    return new LeadsAuthException(errorMessage);
                }
                // unmatched 401 errors fall through to the 403 and shared checks
            case 403:
                if ("unknown_event".equals(error)) {
                    return new UnknownEventException();
                }
                // The break leads to the shared checks below, and 500 goes straight there. For
                // example, 500 with server_error gives ServerErrorException, while 404 with
                // server_error gives null.
                break;
            case 500:
                break;
            default:
                return null;
        }

        if ("leads_disabled".equals(error)) {
            return new LeadsDisabledException(errorMessage);
        } else if ("server_error".equals(error)) {
            return new ServerErrorException(errorMessage);
        } else if ("leads_mode_unexists".equals(error)) {
            return new LeadsModeUnexistsException(errorMessage);
        } else if ("unknown event".equals(error)) {
            return new UnknownEventException();
        }
        return null;
    }
}
