/*
 * Returns fixed database connection settings as constant strings: database name, user, password
 * and host.
 */
package utils;

public class Define
{

	public String get_db_name()
	{
		return "phyto_db_cpt";
	}

	public String get_user()
	{
		return "phyto_cpt_user";
	}

	public String get_pass()
	{
		return "DB_PASSWORD_PLACEHOLDER";
	}

	public String get_local_DB_link()
	{
		return "localhost";
	}

}
