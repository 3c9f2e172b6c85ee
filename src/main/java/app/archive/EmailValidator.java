package app.archive;

public class EmailValidator {
	private String email;

	/**
	 * Instantiates a new email validator.
	 * 
	 * @param email
	 *            the email
	 */
	public EmailValidator(final String email) {
		// A null address stays null and is rejected by isValid.
		if (email != null) {
			this.email = email.trim();
		}
	}

	/**
	 * Checks if email is valid.
	 * 
	 * @return true, if is valid
	 */
	public boolean isValid() {
		// jezeli nie ma emaila lub jego dlugosc jest mnijsza niz 6 lub wieksza
		// niz 254 - adres nie jest poprawny
		if (email == null || email.length() < 6 || email.length() > 254) {
			// Only length 6..254, the presence of '@' and '.', and the absence of spaces are
			// checked. The order of '@' and '.' is not checked.
			return false;
		}

		if (!email.contains("@")) {
			return false;
		}

		if (!email.contains(".")) {
			return false;
		}

		if (email.contains(" ")) {
			return false;
		}

		return true;
	}
}
