#!/usr/bin/env bash
# Stand-in desktop, for a machine without one: run it under xvfb-run. It starts a
# window manager (Debian's openbox), a system tray host at the bottom right, as on
# Windows (Debian's trayer), and a settings daemon that tells programs the desktop's
# font smoothing (Debian's xsettingsd, stubs/xsettings.conf) on the virtual screen,
# runs the given command there, and stops them again. Without a sound card, ALSA plays
# into its null device (stubs/alsa/asound.conf). Without Windows, the Windows commands
# that the program runs are the stand-ins in stubs/windows, which record them in
# target/windows-commands.log.
# Web pages and files open, through GVfs (Debian's gvfs and gvfs-backends) on a D-Bus
# session bus, in the stand-in opener in stubs/opener, which records them in
# target/opened.log.
[ -n "$DBUS_SESSION_BUS_ADDRESS" ] || exec dbus-run-session -- bash "$0" "$@"
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p target
export PATH="$here/opener:$PATH" OPENED="${OPENED:-$PWD/target/opened.log}"
export XDG_DATA_DIRS="$here/opener:${XDG_DATA_DIRS:-/usr/local/share:/usr/share}"
if ! command -v powercfg >/dev/null 2>&1; then
    export PATH="$here/windows:$PATH"
    export WINDOWS_COMMANDS="${WINDOWS_COMMANDS:-$PWD/target/windows-commands.log}"
fi
if ! grep -qs '^ *[0-9]' /proc/asound/cards; then
    export ALSA_CONFIG_PATH="$here/alsa/asound.conf"
fi
openbox >/dev/null 2>&1 &
wm=$!
trayer --edge bottom --align right >/dev/null 2>&1 &
tray=$!
xsettingsd -c "$here/xsettings.conf" >/dev/null 2>&1 &
settings=$!
sleep 2
"$@"
rc=$?
kill $settings $tray $wm 2>/dev/null
exit $rc
