# Generates res/values/public.xml for aapt v1. Names of the hand-written R.java that no res defines are skipped.
# Input files: (1) the R.java that aapt generated for the app package in a first pass without public.xml
#              (lists every resource type present), (2) the hand-written R.java (ids to pin).
# Every type gets at least one <public> entry: aapt v1 aborts with "First type is not attr!" when type id 0x01
# is occupied by anything but attr, and it fills unpinned type-id holes (0x01 first) with unpinned types.
# Pinning every type leaves 0x01 empty ("<empty>"), which aapt v1 accepts.
# -v dotted="a.b\nc.d": resource names containing '.', to undo R's '.'->'_' mangling.
function hex2(s,   i, c, v) { v = 0; s = tolower(s); for (i = 1; i <= length(s); i++) { c = index("0123456789abcdef", substr(s, i, 1)) - 1; v = v * 16 + c } return v }
function realname(n) { return (n in real) ? real[n] : n }
BEGIN { n = split(dotted, d, "\n"); for (i = 1; i <= n; i++) { u = d[i]; gsub(/\./, "_", u); real[u] = d[i] } maxtid = 0 }
/static final class [a-zA-Z_]+/ { match($0, /class [a-zA-Z_]+/); cls = substr($0, RSTART + 6, RLENGTH - 6)
  if (FNR == NR && cls != "styleable" && !(cls in seen)) { seen[cls] = 1; types[++nt] = cls }
  next }
FNR == NR {
  if (match($0, /int [A-Za-z0-9_]+/)) defined[cls, substr($0, RSTART + 4, RLENGTH - 4)] = 1
  if (cls != "styleable" && !(cls in first) && match($0, /int [A-Za-z0-9_]+/)) first[cls] = substr($0, RSTART + 4, RLENGTH - 4)
  next }
cls != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x7f[0-9a-fA-F]+/ {
  match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
  if (!((cls, name) in defined)) next   # pin only what res/ (or a library) defines, so res can grow step by step
  match($0, /0x7f[0-9a-fA-F]+/); id = substr($0, RSTART, RLENGTH)
  tid = hex2(substr(id, 5, 2)); if (tid > maxtid) maxtid = tid; pinned[cls] = 1
  printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", cls, realname(name), id }
END {
  nexttid = maxtid + 1
  for (i = 1; i <= nt; i++) { c = types[i]
    if (!(c in pinned) && (c in first)) {
      printf "    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\" /> <!-- type not in hand-written R -->\n", c, realname(first[c]), nexttid
      nexttid++ } }
}
