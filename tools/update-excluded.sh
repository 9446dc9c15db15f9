#!/usr/bin/env bash
# Recomputes tools/excluded-sources.txt: the files of src/main/java that do not compile yet.
#
#   tools/update-excluded.sh            # from the checkout's root; takes a few minutes
#
# It starts from all files of src/main/java, runs `mvn -B compile` with the list in
# target/update-excluded/try.txt (-Dexcluded.sources=...), adds every file that kotlinc or javac
# reports an error in, with that file's first error as the reason, and repeats until the compile
# passes. Then it writes tools/excluded-sources.txt (sorted). A reason such as
# "needs excluded Foo" means the file only fails because Foo is itself excluded.
# Run it after a change that makes files compile (or breaks them), and commit the new list.
# It stops with an error when something outside src/main/java fails (stubs/java, the generated R,
# dependencies): excluding files cannot mend that. Logs: target/update-excluded/iter-N.log.
# Extra arguments are passed to mvn (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")/.."
exec python3 - "$@" <<'PY'
import os, re, subprocess, sys

ROOT = os.getcwd()
SRC = os.path.join(ROOT, "src/main/java")
WORK = os.path.join(ROOT, "target/update-excluded")
LIST = os.path.join(ROOT, "tools/excluded-sources.txt")
os.makedirs(WORK, exist_ok=True)
TRY = os.path.join(WORK, "try.txt")

all_files = set()
for d, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith((".java", ".kt")):
            all_files.add(os.path.relpath(os.path.join(d, f), SRC))

KT = re.compile(r"^\[ERROR\] file://(/\S+?):(\d+):(\d+) (.*)$")
JAVA = re.compile(r"^\[ERROR\] (/\S+?\.(?:java|kt)):\[(\d+),(\d+)\] (.*)$")
SYMBOL = re.compile(r"^\s*symbol:\s+(class|method|variable|static)\s+([\w$]+)")


def rel_path(path):
    for marker in ("/target/main-src/", "/src/main/java/"):
        if marker in path:
            return path.split(marker, 1)[1]
    return None


def simple(name):
    return name.rsplit(".", 1)[-1]


def reason(msg, following, excluded, source_line):
    msg = msg.strip()
    following = [re.sub(r"^\[ERROR\] ?", "", l) for l in following]
    m = re.match(r"package ([\w.]+) does not exist", msg)
    if m:
        return "missing package " + m.group(1)
    m = re.match(r"Unresolved reference '?([\w$]+)'?", msg)
    name = kind = None
    if m:
        imp = re.match(r"\s*import\s+([\w.]+)", source_line)
        if imp:
            return "missing import " + imp.group(1)
        name, kind = m.group(1), "unresolved"
    elif msg.startswith("cannot find symbol"):
        for j, line in enumerate(following[:3]):
            s = SYMBOL.match(line)
            if s:
                kind, name = s.group(1), s.group(2)
                loc = re.match(r"\s*location:\s+class\s+[\w.]*\bR\.(\w+)", (following + [""] * 4)[j + 1])
                if loc:
                    return "missing R.%s.%s" % (loc.group(1), name)
                pkg = re.match(r"\s*location:\s+package\s+([\w.]+)", (following + [""] * 4)[j + 1])
                if pkg and kind == "class":
                    name = pkg.group(1) + "." + name
                break
        if name is None:
            return "cannot find symbol"
    if name is not None:
        if simple(name) in excluded and kind in ("class", "unresolved", "variable"):
            return "needs excluded " + simple(name)
        return ("missing " + kind + " " + name) if kind != "unresolved" else "unresolved " + name
    m = re.search(r"does not override abstract method (\S+?)\(", msg)
    if m:
        return "lacks override " + m.group(1)
    if "does not implement abstract member" in msg and following:
        m = re.search(r"(?:fun|val|var) (\w+)", following[0])
        if m:
            return "lacks override " + m.group(1)
    msg = re.sub(r"\s+", " ", msg)
    return msg if len(msg) <= 90 else msg[:87] + "..."


def source_line(rel, line_no):
    try:
        with open(os.path.join(SRC, rel), errors="replace") as f:
            for n, text in enumerate(f, 1):
                if n == line_no:
                    return text
    except OSError:
        pass
    return ""


excluded = {}          # rel path -> reason
iteration = 0
mvn_args = sys.argv[1:]
while True:
    iteration += 1
    with open(TRY, "w") as f:
        for p in sorted(excluded):
            f.write("%s  # %s\n" % (p, excluded[p]))
    log = os.path.join(WORK, "iter-%d.log" % iteration)
    print("update-excluded: pass %d, %d of %d files excluded ..." % (iteration, len(excluded), len(all_files)), flush=True)
    with open(log, "w") as out:
        rc = subprocess.call(["mvn", "-B", "compile", "-Dexcluded.sources=" + TRY] + mvn_args,
                             stdout=out, stderr=subprocess.STDOUT)
    if rc == 0:
        break
    lines = open(log, errors="replace").read().splitlines()
    # simple names of excluded classes, for "needs excluded X"
    excluded_names = {os.path.splitext(os.path.basename(p))[0] for p in excluded}
    new, outside = {}, []
    for i, line in enumerate(lines):
        m = KT.match(line) or JAVA.match(line)
        if not m:
            continue
        path, msg = m.group(1), m.group(4)
        rel = rel_path(path)
        if rel is None or rel not in all_files:
            outside.append(line)
            continue
        if rel not in new and rel not in excluded:
            new[rel] = reason(msg, lines[i + 1:i + 4], excluded_names, source_line(rel, int(m.group(2))))
    if outside:
        sys.exit("update-excluded: errors outside src/main/java (see %s):\n%s" % (log, "\n".join(outside[:20])))
    if not new:
        tail = "\n".join(lines[-40:])
        sys.exit("update-excluded: the compile failed with no file error to exclude (see %s):\n%s" % (log, tail))
    excluded.update(new)

with open(LIST, "w") as f:
    for p in sorted(excluded):
        f.write("%s  # %s\n" % (p, excluded[p]))
print("update-excluded: %d of %d files compile, %d excluded: %s" % (
    len(all_files) - len(excluded), len(all_files), len(excluded), os.path.relpath(LIST, ROOT)))
PY
