#!/usr/bin/env python3
"""Shrink-to-green: compile; every first-commit source (src/main/java) that has an error is added to the pom's
exclusion list; repeat until the compile passes.  usage: exclude.py [REPO_DIR] [--retry]
--retry first empties the list (tries every file again).  Errors in files that are not under src/main/java
(stubs/lib, generated R) stop it: they must be mended by hand.  Log of each round: REPO/target/exclude-N.log"""
import re, subprocess, sys, os
repo = os.path.abspath(next((a for a in sys.argv[1:] if not a.startswith('--')), '.'))
pom = os.path.join(repo, 'pom.xml')
MARK = '<!-- EXCLUDED: first-commit sources that don\'t compile yet (README, "Out of the build") -->'
def read():
    s = open(pom).read(); a = s.index(MARK) + len(MARK); b = s.index('</excludes>', a)
    return s, a, b, re.findall(r'<exclude>([^<]+)</exclude>', s[a:b])
def write(lst):
    s, a, b, _ = read()
    body = ''.join('\n                    <exclude>%s</exclude>' % p for p in sorted(set(lst)))
    open(pom, 'w').write(s[:a] + body + '\n                  ' + s[b:])
if '--retry' in sys.argv: write([])
KT = re.compile(r'^\[ERROR\] file://(\S+?):\d+:\d+ ')
JV = re.compile(r'^\[ERROR\] (/\S+?\.java):\[\d+,\d+\] ')
def super_excluded(excl):
    """Java sources whose superclass or interfaces are excluded sources: javac will refuse them anyway."""
    gone = {p[:-len(p.split('.')[-1]) - 1].replace('/', '.') for p in excl}
    out = set()
    base = os.path.join(repo, 'src/main/java')
    for r_, _, fs in os.walk(base):
        for f in fs:
            rel = os.path.relpath(os.path.join(r_, f), base)
            if not f.endswith('.java') or rel in excl: continue
            src = open(os.path.join(r_, f), encoding='utf-8', errors='replace').read()
            pkg = os.path.dirname(rel).replace('/', '.')
            imports = dict((i.split('.')[-1], i) for i in re.findall(r'^import\s+([\w.]+);', src, re.M))
            m = re.search(r'\b(?:class|interface)\s+\w+(?:<[^{]*?>)?\s+(extends|implements)\s+([^{]+)\{', src)
            if not m: continue
            for name in re.findall(r'\b([A-Z]\w*)', re.sub(r'<[^<>]*>', '', m.group(2))):
                fq = imports.get(name, pkg + '.' + name)
                if fq in gone: out.add(rel)
    return out

n = 0
while True:
    n += 1
    log = os.path.join(repo, 'target', 'exclude-%d.log' % n)
    os.makedirs(os.path.dirname(log), exist_ok=True)
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=repo, capture_output=True, text=True)
    open(log, 'w').write(r.stdout + r.stderr)
    if 'BUILD SUCCESS' in r.stdout:
        print('round %d: green, %d excluded' % (n, len(read()[3]))); break
    bad = set(); other = set()
    for line in r.stdout.splitlines():
        m = KT.match(line) or JV.match(line)
        if not m: continue
        p = m.group(1); src = os.path.join(repo, 'target', 'src') + '/'
        if p.startswith(src):
            rel = p[len(src):]
            if os.path.exists(os.path.join(repo, 'src/main/java', rel)) and not os.path.exists(os.path.join(repo, 'stubs/lib', rel)):
                bad.add(rel); continue
        other.add(p)
    if not bad and 'getHashCodeFunction' in r.stdout:
        bad = super_excluded(read()[3])  # kotlinc crashes on a data class holding a Java type whose superclass is gone
    if other or not bad:
        print('round %d: errors outside src/main/java (or none parsed): see %s' % (n, log)); print('\n'.join(sorted(other)[:50])); sys.exit(1)
    lst = read()[3]; write(lst + sorted(bad))
    print('round %d: +%d excluded (now %d)' % (n, len(bad), len(set(lst) | bad)), flush=True)
