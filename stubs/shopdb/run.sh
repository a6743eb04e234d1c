#!/usr/bin/env bash
# Stand-in shop database: installs MariaDB from Debian if it is missing, starts it, creates the user epages
# (password epages) and loads store.sql (the data source Store of conf/datasource.conf) into it.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if ! command -v mariadbd > /dev/null && ! [ -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server > /dev/null
fi
mysqladmin ping > /dev/null 2>&1 || service mariadb start
mysql < "$here/store.sql"
mysql -e "CREATE USER IF NOT EXISTS 'epages'@'localhost' IDENTIFIED BY 'epages';
	GRANT ALL ON store.* TO 'epages'@'localhost';"
echo "MariaDB runs with the store database"
